package com.meldaren.marineaquarium.purchase;

import android.content.Context;

/**
 * Runs on its own thread. It saves the purchase, then reports the quantity returned by
 * savePurchase to the current observer.
 */
final class PurchaseRequestTask implements Runnable {

    final String orderId;
    final Context context;
    final String productId;
    final long purchaseTime;
    final PurchaseState state;
    final String developerPayload;

    PurchaseRequestTask(Context context, String orderId, String productId, 
            PurchaseState state, long purchaseTime, String developerPayload) {
        this.context = context;
        this.orderId = orderId;
        this.productId = productId;
        this.state = state;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
    }

    public void run() {
        PurchaseDatabase db = new PurchaseDatabase(context);
        int quantity = db.savePurchase(orderId, productId, state, purchaseTime, developerPayload, 0);
        db.close();
        // This is the same lock the static synchronized register methods take, so the observer
        // cannot change between the null check and the post.
        synchronized (ResponseHandler.class) {
            if (ResponseHandler.observer != null) {
                ResponseHandler.observer.postPurchaseStateChanged(state, productId, 
                    quantity, purchaseTime, developerPayload);
            }
        }
    }
}
