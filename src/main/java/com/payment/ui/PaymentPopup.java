package com.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.d.a.StoreServer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The payment popup of one purchase. It lists the store's payment methods for the item (radio
 * rows, the first checked) and shows the chosen method's price. Confirm opens the method's dialog;
 * yes either sends the purchase to the store or, for a method with a store list, first opens the
 * choice dialog, whose list the store sends page by page. The result goes to the purchase listener
 * as (request id, status, purchase result): 0 paid, 100 cancelled, any other code failed.
 */
final class PaymentPopup
{
    /** Entries asked for per page of a store list. */
    static final int PAGE_SIZE = 15;
    /** How long clicks are ignored once a purchase is sent, in milliseconds. */
    private static final long BUSY_TIME = 1000;

    /**
     * Shared by every popup: sendPurchase sets it and isBusy reports it.
     */
    static boolean busy = false;

    private final Activity activity;
    private final String appId;
    private final com.d.a.c listener;
    private final int mode;
    private final Handler handler = new DialogHandler(this);
    private int requestId;
    private String sku;
    private Dialog mainDialog;
    private Dialog choiceDialog;
    private ArrayAdapter choiceAdapter;
    private com.d.a.e purchaseResult;

    Dialog cancelable;
    PaymentOption selectedOption;
    Dialog optionDialog;
    boolean loading;
    ListView listView;
    View footerView;
    ProgressDialog progressDialog;
    Runnable pendingTask;
    ResetFlagTask resetTask;
    final HashMap selectedValues = new HashMap();
    /**
     * Maps a request id to the list type its choice dialog shows. onProgress reads it for each
     * page.
     */
    final HashMap requestTypes = new HashMap();
    boolean useGrouping;
    boolean showDecimals;
    boolean unitFirst;

    /**
     * Fills the choice dialog's list with the store's pages. A failure ends the popup with the
     * error's class.
     */
    private final ResultHandler results = new ResultHandler()
    {
        protected void onProgress(int numRead, int totalCount)
        {
            endLoading();
            if (null != listView)
            {
                // Each page installs a new scroll listener that carries the store's total count
                // and the list type.
                listView.setOnScrollListener(new ScrollListener(PaymentPopup.this, totalCount,
                    ((Integer) requestTypes.get(requestId)).intValue()));
            }
        }

        protected void onFailure(int id, int errorClass, int errorCode, String errorMessage)
        {
            endLoading();
            // Packed like sendResult: what is the request id, arg1 the status and obj the message
            // to log.
            handler.sendMessage(handler.obtainMessage(id, errorClass, 0, errorMessage + " (" + errorCode + ")"));
        }

        protected void onItem(int id, ListItem item)
        {
            choiceAdapter.add(item);
        }
    };

    PaymentPopup(Activity activity, String appId, com.d.a.c listener, int mode)
    {
        this.activity = activity;
        this.appId = appId;
        this.listener = listener;
        this.mode = mode;
    }

    static boolean isBusy()
    {
        return busy;
    }

    /**
     * Reports the result of the request to the popup through its handler.
     */
    static void sendResult(PaymentPopup dlg, int requestCode, int result)
    {
        // arg1 carries the result code, and no message goes with it.
        dlg.handler.sendMessage(dlg.handler.obtainMessage(requestCode, result, 0, null));
    }

    /**
     * The user chose the entry key in the choice dialog of the request: the purchase is sent with it.
     */
    static void selectItem(PaymentPopup dlg, int requestId, String key)
    {
        dlg.sendPurchase(key);
    }

    /**
     * Asks the store for entries from to to of the list. The first page shows the progress dialog,
     * a following page (paging) the list's footer. Refused while another request is pending.
     */
    static boolean loadMore(final PaymentPopup dlg, final int requestType, final int from, final int to, boolean paging)
    {
        // Only one store call is queued at a time. A second one is refused, and the caller sees
        // false.
        if (null != dlg.pendingTask)
        {
            return false;
        }
        if (!paging)
        {
            dlg.progressDialog = ProgressDialog.show(dlg.activity, null, LocalizedStrings.WAITING);
        }
        // Captured now, so the results name the request this page was asked for.
        final int id = dlg.requestId;
        dlg.pendingTask = new Runnable()
        {
            public void run()
            {
                // Cleared before the store call, so a page asked for from within the results is
                // not refused.
                dlg.pendingTask = null;
                com.d.a.d page = StoreServer.list(dlg.appId, requestType, from, to);

                // Any nonzero code ends the popup, and no entry of the failed page is added.
                if (0 != page.code)
                {
                    dlg.results.onFailure(id, AppUtils.normalizeErrorCode(page.code), page.code, "List " + requestType + " failed");
                    return;
                }
                for (HashMap row : page.rows)
                {
                    dlg.results.onItem(id, new ListItem(row));
                }
                // Entries read so far: a page from 16 with 15 rows gives 16 - 1 + 15 = 30.
                dlg.results.onProgress(from - 1 + page.rows.size(), page.total);
            }
        };
        dlg.handler.post(dlg.pendingTask);
        return true;
    }

    /**
     * Shows the payment methods the store offers for the item.
     */
    void purchase(int requestId, String sku)
    {
        this.requestId = requestId;
        this.sku = sku;
        com.d.a.d methods = StoreServer.paymentMethods(appId, sku);

        // Each display flag is on only when the store sends 1.
        showDecimals = AppUtils.parseInt(methods.info.get("decimal")) == 1;
        unitFirst = AppUtils.parseInt(methods.info.get("unitFirst")) == 1;
        useGrouping = AppUtils.parseInt(methods.info.get("grouping")) == 1;

        ArrayList options = new ArrayList();
        for (HashMap row : methods.rows)
        {
            options.add(new PaymentOption(row));
        }

        mainDialog = new Dialog(activity);
        mainDialog.setTitle(LocalizedStrings.PAYMENT_METHOD);

        ListView list = new ListView(activity);
        ViewStyler.styleListView(activity, list, 801);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ItemAdapter(this, activity, android.R.layout.simple_list_item_single_choice, options, list));

        TextView summary = new TextView(activity);
        ViewStyler.styleTextView(activity, summary, 112);
        Button confirm = button(LocalizedStrings.CONFIRM, 201);
        Button cancel = button(LocalizedStrings.CANCEL, 202);
        confirm.setOnClickListener(new ConfirmClickListener(this, confirm));
        cancel.setOnClickListener(new CancelClickListener(this));
        list.setOnItemClickListener(new ItemSelectListener(this, options, confirm, summary));

        // The first row is checked when drawn, so its price shows from the start.
        if (!options.isEmpty())
        {
            PaymentOption first = (PaymentOption) options.get(0);
            summary.setText(AppUtils.formatNumber(first.getValue(), first.getCurrency(), showDecimals, unitFirst, useGrouping));
        }

        mainDialog.setContentView(column(list, summary, row(confirm, cancel)));
        mainDialog.setOnCancelListener(new CancelListener(this, requestId));
        mainDialog.setOnDismissListener(new ClearDialogListener(this));
        cancelable = mainDialog;
        mainDialog.show();
    }

    /**
     * The selected method's dialog: yes goes on with the purchase, no closes it.
     */
    Dialog createDialog(String message)
    {
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(LocalizedStrings.PURCHASE);

        TextView text = new TextView(activity);
        ViewStyler.styleTextView(activity, text, 109);
        text.setText(message);
        Button yes = button(LocalizedStrings.YES_ABB, 201);
        Button no = button(LocalizedStrings.NO_ABB, 202);
        yes.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View target)
            {
                // Dismissed first, so the method dialog is gone before the progress or choice
                // dialog opens.
                dialog.dismiss();
                // List type 0 pays at once. Any other type first asks for an entry of that store
                // list.
                if (0 == selectedOption.getListType())
                {
                    sendPurchase(null);
                }
                else
                {
                    showChoice(selectedOption.getListType());
                }
            }
        });
        no.setOnClickListener(new DismissButtonListener(this, dialog));

        dialog.setContentView(column(text, row(yes, no)));
        return dialog;
    }

    /**
     * Ends the popup and hands the result to the purchase listener.
     */
    void onResult(int what, int status, String message)
    {
        if (null != message)
        {
            PaymentLog.log(message);
        }
        if (null != progressDialog)
        {
            progressDialog.dismiss();
        }
        if (null != choiceDialog)
        {
            choiceDialog.dismiss();
        }
        // mainDialog must already exist, so a result may only arrive after purchase() has run.
        mainDialog.dismiss();

        if (null != listener)
        {
            // purchaseResult stays null unless a purchase was sent, for example after a failed
            // page.
            listener.a(what, status, purchaseResult);
        }
    }

    /**
     * Opens the choice dialog of the request's store list of the given type and asks for its first
     * page. The entry chosen pays for the purchase.
     */
    private void showChoice(int requestType)
    {
        // Stored under the request id, where onProgress looks up the list type for later pages.
        requestTypes.put(requestId, requestType);

        choiceDialog = new Dialog(activity);
        choiceDialog.setTitle(selectedOption.getLabel());
        listView = new ListView(activity);
        ViewStyler.styleListView(activity, listView, 801);
        TextView footer = new TextView(activity);
        ViewStyler.styleTextView(activity, footer, 105);
        // Kept in a field so endLoading can remove the footer from the list.
        footerView = footer;
        choiceAdapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, new ArrayList());
        listView.setAdapter(choiceAdapter);
        listView.setOnItemClickListener(new ItemClickListener(this, requestId));

        choiceDialog.setContentView(listView);
        choiceDialog.setOnCancelListener(new SelectionCancelListener(this, requestId));
        choiceDialog.setOnDismissListener(new DismissListener(this));
        choiceDialog.show();
        // Pages count entries from 1 with both ends included, so the first page is entries 1 to
        // 15.
        loadMore(this, requestType, 1, PAGE_SIZE, false);
    }

    /**
     * Sends the purchase with the selected method (and the chosen list entry) to the store. Clicks
     * are ignored for a moment, until the reset task runs.
     */
    private void sendPurchase(final String choice)
    {
        // Set before anything else, so clicks are ignored from this point on.
        busy = true;
        resetTask = new ResetFlagTask();
        handler.postDelayed(resetTask, BUSY_TIME);
        progressDialog = ProgressDialog.show(activity, null, LocalizedStrings.WAITING);

        // Captured now, so a later change of selection cannot alter the purchase being sent.
        final PaymentOption option = selectedOption;
        pendingTask = new Runnable()
        {
            public void run()
            {
                pendingTask = null;
                // Stored before the code is sent, so the listener receives it together with the
                // status.
                purchaseResult = StoreServer.purchase(appId, sku, option.getKey(), choice, mode);
                sendResult(PaymentPopup.this, requestId, purchaseResult.code);
            }
        };
        handler.post(pendingTask);
    }

    /**
     * A page has arrived or failed: its progress dialog or footer goes away.
     */
    private void endLoading()
    {
        loading = false;
        if (null != progressDialog)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (null != listView)
        {
            // The footer comes off once its page has arrived or failed.
            listView.removeFooterView(footerView);
        }
    }

    private Button button(String text, int style)
    {
        Button button = new Button(activity);
        ViewStyler.styleButton(activity, button, style);
        button.setText(text);
        return button;
    }

    private LinearLayout row(View left, View right)
    {
        LinearLayout row = new LinearLayout(activity);
        // Width 0 with weight 1 on both views splits the row evenly between them.
        row.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        row.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        return row;
    }

    private LinearLayout column(View... views)
    {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        for (View view : views)
        {
            // Each view spans the column's width and takes only the height it needs.
            column.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return column;
    }
}
