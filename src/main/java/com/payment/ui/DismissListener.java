/*
 * On dismissal, ends any page load in progress by removing the list footer, then drops the popup's
 * references to the list, footer, progress dialog and both pending tasks.
 */
package com.payment.ui;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener
{
    final PaymentPopup dialog;

    DismissListener(PaymentPopup dlg)
    {
        this.dialog = dlg;
    }

    public void onDismiss(DialogInterface d)
    {
        if (dialog.loading)
        {
            dialog.loading = false;

            // Both views are checked because either may already be null.
            if ((null != this.dialog.listView) && (null != this.dialog.footerView))
            {
                this.dialog.listView.removeFooterView(this.dialog.footerView);
            }
        }
        this.dialog.footerView = null;
        this.dialog.listView = null;
        this.dialog.progressDialog = null;
        this.dialog.pendingTask = null;
        this.dialog.resetTask = null;
    }
}
