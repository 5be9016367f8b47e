/*
 * Cancel handler for a selection dialog: for request type 103 it forgets any value chosen for this
 * request, otherwise it reports result code 100 to the popup.
 */
package com.payment.ui;

import android.content.DialogInterface;

class SelectionCancelListener implements DialogInterface.OnCancelListener
{
    final PaymentPopup dialog;
    final int requestId;

    SelectionCancelListener(PaymentPopup dlg, int requestId)
    {
        this.dialog = dlg;
        this.requestId = requestId;
    }

    public void onCancel(DialogInterface d)
    {
        // Unboxing throws if requestTypes has no entry for this request id.
        int requestType = ((Integer) this.dialog.requestTypes.get(this.requestId)).intValue();

        if (requestType == 103)
        {
            if (this.dialog.selectedValues.containsKey(this.requestId))
            {
                this.dialog.selectedValues.remove(Integer.valueOf(this.requestId));
            }
        }
        else
        {
            PaymentPopup.sendResult(this.dialog, this.requestId, 100);
        }
    }
}
