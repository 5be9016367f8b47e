package com.payment.ui;

import java.util.TimerTask;

/**
 * Clears PaymentPopup.busy when the popup's handler runs it, BUSY_TIME ms after a purchase is
 * sent, which re-enables click handling.
 */
final class ResetFlagTask extends TimerTask
{
    public void run()
    {
        PaymentPopup.busy = false;
    }
}
