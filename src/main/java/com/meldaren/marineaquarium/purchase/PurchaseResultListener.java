/*
 * A PurchaseTracker that answers any purchase-state report by calling applyPurchasedState(true) on
 * its PurchaseActivity.
 */
package com.meldaren.marineaquarium.purchase;

class PurchaseResultListener extends PurchaseTracker {
	final PurchaseActivity	activity;

	PurchaseResultListener(PurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPurchaseState(PurchaseState purchaseState) {
		activity.applyPurchasedState(true);
	}
}
