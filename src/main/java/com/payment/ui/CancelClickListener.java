/*
 * Click handler that calls cancel() on the popup's cancelable field when it is set; with a null
 * field the click does nothing.
 */
package com.payment.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final PaymentPopup dialog;

    CancelClickListener(PaymentPopup dlg)
    {
        this.dialog = dlg;
    }

    public void onClick(View target)
    {
        if (null != this.dialog.cancelable)
        {
            this.dialog.cancelable.cancel();
        }
    }
}
