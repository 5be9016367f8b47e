package com.payment.ui;

import android.app.Activity;

/**
 * Buys items of one application from the payment store through the payment popup, and reports
 * each purchase's result to the purchase listener.
 */
public class PurchaseHelper
{
    private final String appId;
    private final Activity activity;
    /**
     * Null until set. The popup then reports results to no one.
     */
    private com.d.a.c listener = null;
    /**
     * 0 unless setMode is called. It is passed on when a popup opens, so a later change affects
     * only later purchases.
     */
    private int mode = 0;

    public PurchaseHelper(String appId, Activity activity)
    {
        this.appId = appId;
        this.activity = activity;
    }

    public void setPurchaseListener(com.d.a.c listener)
    {
        this.listener = listener;
    }

    /**
     * The store mode sent with each purchase.
     */
    public void setMode(int mode)
    {
        this.mode = mode;
    }

    /**
     * Opens the payment popup for the item; the listener receives (requestId, status, result).
     */
    public void purchase(int requestId, String sku)
    {
        // Each purchase gets a new popup of its own.
        new PaymentPopup(activity, appId, listener, mode).purchase(requestId, sku);
    }
}
