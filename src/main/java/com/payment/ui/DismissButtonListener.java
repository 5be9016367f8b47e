/*
 * Click handler that dismisses its target dialog, skipping a null target or one that is not
 * showing, so repeated clicks do nothing.
 */
package com.payment.ui;

import android.app.Dialog;
import android.view.View;

class DismissButtonListener implements View.OnClickListener
{
    final PaymentPopup owner;
    final Dialog target;

    DismissButtonListener(PaymentPopup owner, Dialog target)
    {
        this.owner = owner;
        this.target = target;
    }

    public void onClick(View view)
    {
        if ((null != this.target) && (this.target.isShowing()))
        {
            this.target.dismiss();
        }
    }
}
