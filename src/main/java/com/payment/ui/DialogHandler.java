/*
 * Handler that passes each message to the popup's onResult as what, arg1 and obj; obj must be a
 * String or null, or the cast throws.
 */
package com.payment.ui;

import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler
{
    final PaymentPopup dialog;

    DialogHandler(PaymentPopup dlg)
    {
        this.dialog = dlg;
    }

    @Override
    public void handleMessage(Message msg)
    {
        this.dialog.onResult(msg.what, msg.arg1, (String) msg.obj);
    }
}
