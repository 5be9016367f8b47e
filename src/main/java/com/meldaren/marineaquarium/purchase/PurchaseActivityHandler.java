package com.meldaren.marineaquarium.purchase;

import android.os.Handler;
import android.os.Message;

/**
 * Refreshes the purchase list whenever a message arrives.
 */
class PurchaseActivityHandler extends Handler {
	final PurchaseActivity	activity;

	PurchaseActivityHandler(PurchaseActivity purchaseActivity) {
		super();
		activity = purchaseActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message triggers a refresh regardless of its content.
		super.handleMessage(msg);
		// refresh the purchase list
		activity.applyPurchasedState(true);
	}

}
