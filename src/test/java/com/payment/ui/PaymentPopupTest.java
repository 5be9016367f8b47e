/*
 * Runs the payment popup through a purchase helper in mode 1 against a local store server, and
 * records the results it reports through a listener. buy starts a purchase and settles the main
 * looper. The other helpers find buttons, lists and the price line by walking the dialog's view
 * tree and matching label text from LocalizedStrings. The tests check the listed payment methods
 * and the cancel result, paging of a long choice list, a busy flag that ignores a second pick,
 * price formatting options, and that cancelling the choice dialog cancels the purchase.
 */
package com.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.d.a.StoreServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PaymentPopupTest
{
    /** Records the purchase results the popup reports. */
    static class Results implements com.d.a.c
    {
        /**
         * Holds one pair per purchase result: the request id and the status code.
         */
        final ArrayList<int[]> calls = new ArrayList<int[]>();

        /**
         * The other callbacks do nothing, because the tests check only purchase results.
         */
        public void a(int what, int errorCode, com.d.a.d listResult) {}

        public void a(int what, int statusCode, com.d.a.e purchaseResult)
        {
            calls.add(new int[] { what, statusCode });
        }

        public void a(int what, int statusCode, ArrayList ownedItems) {}

        public void b(int what, int statusCode, ArrayList refundItems) {}
    }

    private Activity activity;
    private final Results results = new Results();

    @Before
    public void setUp()
    {
        // The busy flag is static; the task that clears it does not outlive a test's looper.
        PaymentPopup.busy = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void buy(int requestId, String sku)
    {
        // Uses a new helper for each purchase, with the listener and mode 1 set before purchase is
        // called.
        PurchaseHelper helper = new PurchaseHelper("app", activity);
        helper.setPurchaseListener(results);
        helper.setMode(1);
        helper.purchase(requestId, sku);
        idle();
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk that adds the root and then each descendant of the given type to found, in
     * tree order, and returns found.
     */
    private static <T extends View> ArrayList<T> find(View view, Class<T> type, ArrayList<T> found)
    {
        if (type.isInstance(view))
        {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static View content(Dialog dialog)
    {
        return dialog.getWindow().getDecorView();
    }

    private static Button button(Dialog dialog, String text)
    {
        for (Button button : find(content(dialog), Button.class, new ArrayList<Button>()))
        {
            // Compares the button's whole text, and the first match in tree order wins.
            if (text.equals(button.getText().toString()))
            {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static ListView list(Dialog dialog)
    {
        // Takes the first list in tree order; get(0) throws if the dialog has none.
        return find(content(dialog), ListView.class, new ArrayList<ListView>()).get(0);
    }

    private static void tap(ListView list, int position)
    {
        // Child views are indexed from the first visible row, so the position is shifted before
        // the view to click is picked.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }

    /** The price line under the list of payment methods. */
    private static String summary(Dialog dialog)
    {
        ArrayList<TextView> texts = find(content(dialog), TextView.class, new ArrayList<TextView>());
        for (TextView text : texts)
        {
            // The price line is the first text view that shares the list's parent and is not a
            // button; Button extends TextView, which is why buttons are excluded.
            if (text.getParent() == list(dialog).getParent() && !(text instanceof Button))
            {
                return text.getText().toString();
            }
        }
        throw new AssertionError("no summary");
    }

    private Dialog confirmMethod(Dialog popup)
    {
        button(popup, LocalizedStrings.CONFIRM).performClick();
        idle();
        // The confirm click opens a second dialog, and its yes button accepts the chosen method.
        Dialog option = ShadowDialog.getLatestDialog();
        button(option, LocalizedStrings.YES_ABB).performClick();
        idle();
        return option;
    }

    @Test
    public void methodsListedAndCancelReported()
    {
        buy(1, "sku.f3");
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView methods = list(popup);
        // Two methods are listed, the first is checked by default, and its price shows as $0.99.
        assertEquals(2, methods.getCount());
        assertTrue(methods.isItemChecked(0));
        assertEquals("$0.99", summary(popup));

        button(popup, LocalizedStrings.CANCEL).performClick();
        idle();
        assertFalse(popup.isShowing());
        // Cancel reports request id 1 with status 100.
        assertEquals(1, results.calls.get(0)[0]);
        assertEquals(100, results.calls.get(0)[1]);
    }

    @Test
    public void choiceListPagesAndBusyGuard()
    {
        // Forty prepaid cards fill more than two pages of 15.
        for (int i = 1; i <= 40; i++)
        {
            StoreServer.addListEntry(StoreServer.LIST_PREPAID_CARDS, "card" + i, "Card " + i);
        }
        buy(5, "sku.f7");
        Dialog popup = ShadowDialog.getLatestDialog();
        // Picking position 1 and confirming leads to the card choice list.
        tap(list(popup), 1);
        confirmMethod(popup);

        // The store's first page came while the progress dialog showed over the choice dialog.
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The choice dialog is second to last because the progress dialog was shown after it.
        ListView cards = list(shown.get(shown.size() - 2));
        assertEquals(15, cards.getAdapter().getCount());
        // Selecting row 14, the last of the first page, makes the list ask for the next page; the
        // two idle calls let the request and its answer run, bringing the count to 30.
        cards.setSelection(14);
        idle();
        idle();
        assertEquals(30, cards.getAdapter().getCount());

        // Two picks in a row: the first marks the popup busy and reports an unpaid result, and the
        // second is ignored, so only one call is recorded.
        cards.performItemClick(cards.getChildAt(14 - cards.getFirstVisiblePosition()), 14, 14);
        cards.performItemClick(cards.getChildAt(13 - cards.getFirstVisiblePosition()), 13, 13);
        idle();
        assertTrue(PaymentPopup.isBusy());
        assertEquals(1, results.calls.size());
        assertEquals(StoreServer.UNPAID, results.calls.get(0)[1]);
        // A second of looper time covers the delay before the busy flag clears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(PaymentPopup.isBusy());
    }

    @Test
    public void priceShownInTheStoreFormat()
    {
        // The same amount 1234.5 shows as 1,234 USD with one set of flags and as $1234.50 with
        // another; a price of 0 shows the free label.
        StoreServer.setPrice("sku.grouped", "1234.5", " USD", false, false, true);
        StoreServer.setPrice("sku.decimal", "1234.5", "$", true, true, false);
        StoreServer.setPrice("sku.free", "0", "$", true, true, true);

        buy(1, "sku.grouped");
        Dialog popup = ShadowDialog.getLatestDialog();
        tap(list(popup), 1);
        assertEquals("1,234 USD", summary(popup));

        buy(2, "sku.decimal");
        popup = ShadowDialog.getLatestDialog();
        tap(list(popup), 1);
        assertEquals("$1234.50", summary(popup));

        buy(3, "sku.free");
        // The free product shows its label at once, without a method being picked.
        assertEquals(LocalizedStrings.FREE_NO_PAY_BUTTON, summary(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void cancelledChoiceCancelsThePurchase()
    {
        buy(4, "sku.choice");
        Dialog popup = ShadowDialog.getLatestDialog();
        tap(list(popup), 1);
        confirmMethod(popup);
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Cancelling the choice dialog, second to last as before, reports status 100 and closes
        // the popup.
        shown.get(shown.size() - 2).cancel();
        idle();
        assertEquals(100, results.calls.get(0)[1]);
        assertFalse(popup.isShowing());
    }
}
