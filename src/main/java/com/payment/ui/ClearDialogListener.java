/*
 * On dismissal, clears the popup's cancelable reference, so a later cancel click finds null and
 * does nothing.
 */
package com.payment.ui;

import android.content.DialogInterface;

class ClearDialogListener implements DialogInterface.OnDismissListener
{
    final PaymentPopup dialog;

    ClearDialogListener(PaymentPopup dlg)
    {
        this.dialog = dlg;
    }

    @Override
    public void onDismiss(DialogInterface d)
    {
        this.dialog.cancelable = null;
    }
}
