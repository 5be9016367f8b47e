package com.meldaren.marineaquarium.purchase;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Contains logic common to all handlers.
 */
public class ResponseHandler {

    /**
     * The one current observer, or null while no UI has registered. The register methods write it
     * under the class lock.
     */
    static PurchaseObserver observer;
    
    /**
     * With no observer registered, the intent is dropped and only a log line is written.
     */
    public static void sendPendingIntent(PendingIntent pendingIntent, Intent intent) {
        if (observer == null) {
            Log.d("ResponseHandler", "UI is not running");
        } else {
            observer.startPendingIntent(pendingIntent, intent);
        }
    }

    /**
     * Notifies transaction observer that an restoreTransactions request has
     * completed.
     * 
     * @param context
     *            the context
     * @param response
     *            the restore response
     * @param action
     *            the result of the request
     */
    public static void notifyRestoreResult(Context context, RestoreResponse response, BillingResult action) {
        // Otherwise, the UI is probably not running, so do nothing.
        if (observer != null) 
            observer.onRestoreResult(response, action);
    }

    public static void startPurchaseRequest(Context context, PurchaseState state, 
            String productId, String orderId, long purchaseTime, String developerPayload) {
        // Each request gets a new thread, which keeps the database write off the caller's thread.
        new Thread(new PurchaseRequestTask(context, orderId, productId, state, purchaseTime,
                developerPayload)).start();
    }

    /**
     * Registers the observer that hears of purchase results; it replaces any earlier one.
     */
    public static synchronized void registerObserver(PurchaseObserver changeObserver) {
        observer = changeObserver;
    }

    public static synchronized void unregisterObserver(PurchaseObserver changeObserver) {
        observer = null;
    }

}
