package com.meldaren.marineaquarium.purchase;

class PurchaseStateNotifier implements Runnable {
    final PurchaseState state;
    final int responseCode;
    final String productId;
    final long purchaseTime;
    final PurchaseObserver observer;
    final String developerPayload;

    PurchaseStateNotifier(PurchaseObserver observer,
            PurchaseState state, String productId, int responseCode,
            long purchaseTime, String developerPayload) {
        this.observer = observer;
        this.state = state;
        this.productId = productId;
        this.responseCode = responseCode;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
    }

    public void run() {
        observer.onPurchaseStateChanged(state, productId, responseCode, purchaseTime, developerPayload);
    }
}
