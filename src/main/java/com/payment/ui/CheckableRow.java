/*
 * Horizontal row view that implements Checkable by forwarding each call to a wrapped Checkable, so
 * a list in choice mode can mark the row through its child widget.
 */
package com.payment.ui;

import android.content.Context;
import android.widget.Checkable;
import android.widget.LinearLayout;

class CheckableRow extends LinearLayout implements Checkable
{
    final ItemAdapter adapter;
    private Checkable checkable;

    public CheckableRow(ItemAdapter adapter, Context context, Checkable checkable)
    {
        super(context);
        this.adapter = adapter;
        this.checkable = checkable;
    }

    @Override
    public boolean isChecked()
    {
        // A missing delegate reads as unchecked, and setChecked and toggle then do nothing.
        return null == checkable ? false : checkable.isChecked();
    }

    @Override
    public void setChecked(boolean checked)
    {
        if (null != checkable)
        {
            checkable.setChecked(checked);
        }
    }

    @Override
    public void toggle()
    {
        if (null != checkable)
        {
            checkable.toggle();
        }
    }
}
