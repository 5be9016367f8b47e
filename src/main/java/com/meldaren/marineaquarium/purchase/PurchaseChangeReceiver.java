package com.meldaren.marineaquarium.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the purchase list when a purchase change is broadcast.
 */
class PurchaseChangeReceiver extends BroadcastReceiver {
	final PurchaseActivity activity;

	PurchaseChangeReceiver(PurchaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A null action throws here.
		if (action.equals(PurchaseManager2.ACTION_PURCHASE_CHANGED)) {
			// refresh the purchase list
			activity.applyPurchasedState(false);
		}
	}
}
