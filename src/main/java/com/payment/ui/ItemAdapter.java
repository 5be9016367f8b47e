/*
 * List adapter that builds single-choice rows in code and pre-selects the first row. Each new row
 * is a CheckableRow holding a label and a CheckedTextView with a radio drawable; the row forwards
 * its checked state to that widget, and a RowHolder tag keeps the label so recycled rows skip the
 * lookup. getView fills the label from the PaymentOption at each position and, the first time
 * position 0 is bound, checks it in the list and stores it as the popup's selected option.
 */
package com.payment.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

class ItemAdapter extends ArrayAdapter
{
    final PaymentPopup dialog;
    final ListView listView;
    /**
     * Set once the first row has been auto-checked, so later rebinds of position 0 do not override
     * the user's choice.
     */
    private boolean firstRowChecked = false;

    ItemAdapter(PaymentPopup dialog, Context context, int layout, List items, ListView listView)
    {
        super(context, layout, items);
        this.dialog = dialog;
        this.listView = listView;
    }

    private View createRow(Context context)
    {
        CheckedTextView ctv = new CheckedTextView(context);

        CheckableRow layout = new CheckableRow(this, context, ctv);

        layout.setOrientation(LinearLayout.HORIZONTAL);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
            ItemHeight.rowHeight(context));

        layout.setLayoutParams(layoutParams);

        int padding = DensityUtil.dpToPx(context, 6.0F);

        layout.setPadding(padding, padding, padding, padding);

        TextView label = new TextView(context);
        label.setPadding(DensityUtil.dpToPx(context, 6.0F), 0, 0, 0);
        label.setGravity(Gravity.CENTER_VERTICAL);

        ViewStyler.styleTextView(context, label, 103);

        // Zero width with weight 1 lets the label take all the space left after the check mark.
        layout.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.0F));

        ctv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // The check mark is the widget that CheckableRow forwards to, so checking the row in the
        // list shows here.
        ctv.setCheckMarkDrawable(DrawableFactory.radioButton(context));
        layout.addView(ctv, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        RowHolder holder = new RowHolder(this);
        holder.label = label;
        layout.setTag(holder);

        return layout;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row;
        RowHolder holder;

        if (convertView == null)
        {
            row = createRow(parent.getContext());
        }
        else
        {
            row = convertView;
        }

        // A convertView without a RowHolder tag is returned unchanged, with no text set.
        holder = (RowHolder) row.getTag();

        if (null != holder)
        {
            PaymentOption option = (PaymentOption) getItem(position);

            // A null item leaves a recycled row's old label text in place.
            if (null != option)
            {
                holder.label.setText(option.getLabel());
            }

            if ((!firstRowChecked) && (position == 0))
            {
                this.listView.setItemChecked(position, true);
                firstRowChecked = true;

                // option may be null here, in which case the popup ends up with no selected
                // option.
                this.dialog.selectedOption = option;
            }
        }

        return row;
    }
}
