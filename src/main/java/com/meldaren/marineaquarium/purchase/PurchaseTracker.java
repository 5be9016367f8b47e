package com.meldaren.marineaquarium.purchase;

public class PurchaseTracker {
    
    /**
     * Empty body; calling this has no effect.
     */
    public void onPurchaseState(PurchaseState state) {
    }
    
}
