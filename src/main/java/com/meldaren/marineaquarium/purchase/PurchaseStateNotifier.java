package com.meldaren.marineaquarium.purchase;

/**
 * Holds one purchase-state change so it can be posted to a Handler and delivered on that handler's
 * thread.
 */
class PurchaseStateNotifier implements Runnable {
    final PurchaseState state;
    final int quantity;
    final String productId;
    final long purchaseTime;
    final PurchaseObserver observer;
    final String developerPayload;

    PurchaseStateNotifier(PurchaseObserver observer,
            PurchaseState state, String productId, int quantity,
            long purchaseTime, String developerPayload) {
        this.observer = observer;
        this.state = state;
        this.productId = productId;
        this.quantity = quantity;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
    }

    public void run() {
        observer.onPurchaseStateChanged(state, productId, quantity, purchaseTime, developerPayload);
    }
}
