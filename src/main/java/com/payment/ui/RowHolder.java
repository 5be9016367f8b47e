/*
 * Tag object attached to each adapter row, so getView can reach the row's label without searching
 * the view tree.
 */
package com.payment.ui;

import android.widget.TextView;

class RowHolder
{
    final ItemAdapter adapter;
    TextView label;

    RowHolder(ItemAdapter adapter)
    {
        this.adapter = adapter;
        this.label = null;
    }
}
