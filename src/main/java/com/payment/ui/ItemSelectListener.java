/*
 * Item click handler that makes the clicked PaymentOption the popup's selected option and shows
 * its value, formatted with its currency and the popup's decimal, unit-order and grouping flags,
 * in the summary text.
 */
package com.payment.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

class ItemSelectListener implements AdapterView.OnItemClickListener
{
    final PaymentPopup dialog;
    final ArrayList items;
    final Button button;
    final TextView summary;

    ItemSelectListener(PaymentPopup dlg, ArrayList items, Button btn, TextView summary)
    {
        this.dialog = dlg;
        this.items = items;
        this.button = btn;
        this.summary = summary;
    }

    public void onItemClick(AdapterView view, View target, int pos, long id)
    {
        // pos is used directly as an index into items, which must therefore list options in the
        // adapter's order.
        this.dialog.selectedOption = ((PaymentOption) this.items.get(pos));

        if (null == this.dialog.selectedOption)
        {
            // A null entry disables the button and leaves the summary text unchanged.
            this.button.setEnabled(false);
            return;
        }

        this.summary.setText(AppUtils.formatNumber(this.dialog.selectedOption.getValue(),
            this.dialog.selectedOption.getCurrency(), this.dialog.showDecimals, this.dialog.unitFirst,
            this.dialog.useGrouping));
    }
}
