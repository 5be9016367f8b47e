/*
 * Handles taps on a choice list; taps are ignored while the popup is busy, and a null item is only
 * logged.
 */
package com.payment.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the chosen row key under the request id, then lets the popup act on it.
 */
class ItemClickListener implements AdapterView.OnItemClickListener
{
    final PaymentPopup dialog;
    final int requestId;

    ItemClickListener(PaymentPopup dlg, int requestId)
    {
        this.dialog = dlg;
        this.requestId = requestId;
    }

    public void onItemClick(AdapterView view, View target, int pos, long id)
    {
        if (!PaymentPopup.isBusy())
        {
            // The cast requires the adapter to hold ChoiceItem objects.
            ChoiceItem option = (ChoiceItem) view.getAdapter().getItem(pos);

            if (null != option)
            {
                String selectedItem = option.getKey();

                // The key is stored in selectedValues before selectItem runs.
                dialog.selectedValues.put(requestId, selectedItem);
                PaymentPopup.selectItem(dialog, requestId, selectedItem);
            }
            else
            {
                PaymentLog.log("Selected item is null.");
            }
        }
    }
}
