package com.payment.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the chosen row key under this list's position, then lets the popup act on it.
 */
class ItemClickListener implements AdapterView.OnItemClickListener
{
    final PaymentPopup dialog;
    final int position;

    ItemClickListener(PaymentPopup dlg, int position)
    {
        this.dialog = dlg;
        this.position = position;
    }

    public void onItemClick(AdapterView view, View target, int pos, long id)
    {
        // Clicks are ignored while the popup is busy.
        if (!PaymentPopup.isBusy())
        {
            ChoiceItem option = (ChoiceItem) view.getAdapter().getItem(pos);

            // Rows whose item is null are logged and change nothing.
            if (null != option)
            {
                String selectedItem = option.getKey();

                dialog.selectedValues.put(position, selectedItem);
                PaymentPopup.selectItem(dialog, position, selectedItem);
            }
            else
            {
                Log2.log("Selected item is null.");
            }
        }
    }
}
