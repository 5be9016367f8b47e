/*
 * Reports cancellation back to the popup by sending result code 100 for the request code fixed at
 * construction.
 */
package com.payment.ui;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener
{
    final PaymentPopup dialog;
    final int requestCode;

    CancelListener(PaymentPopup dlg, int code)
    {
        this.dialog = dlg;
        this.requestCode = code;
    }

    public void onCancel(DialogInterface d)
    {
        PaymentPopup.sendResult(dialog, requestCode, 100);
    }
}
