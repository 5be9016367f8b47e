package com.payment.ui;

import java.util.TimerTask;

/**
 * Clears PaymentPopup.busy when the timer fires, which re-enables click handling.
 */
final class ResetFlagTask extends TimerTask
{
    public void run()
    {
        PaymentPopup.busy = false;
    }
}
