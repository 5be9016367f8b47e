/*
 * Confirm-button handler that opens a message dialog for the popup's selected option, or disables
 * the button when no usable option is selected.
 */
package com.payment.ui;

import android.view.View;
import android.widget.Button;

class ConfirmClickListener implements View.OnClickListener
{
    final PaymentPopup dialog;
    final Button button;

    ConfirmClickListener(PaymentPopup dlg, Button button)
    {
        this.dialog = dlg;
        this.button = button;
    }

    public void onClick(View target)
    {
        // Clicks are ignored while PaymentPopup.isBusy() reports true.
        if (!PaymentPopup.isBusy())
        {
            if (null == this.dialog.selectedOption)
            {
                button.setEnabled(false);
            }
            else if (this.dialog.selectedOption.isAvailable())
            {
                // Any option dialog already open is dismissed first, so only one is shown at a
                // time.
                if (null != this.dialog.optionDialog)
                {
                    this.dialog.optionDialog.dismiss();
                    this.dialog.optionDialog = null;
                }

                this.dialog.optionDialog = this.dialog.createDialog(this.dialog.selectedOption.getDialogMessage());

                this.dialog.optionDialog.show();
            }
            else
            {
                // An option that is not available also disables the button.
                button.setEnabled(false);
            }
        }
    }
}
