/*
 * A click listener that holds a PurchaseActivity; on a click it only tests the static trial flags
 * in PurchaseManager2.
 */
package com.meldaren.marineaquarium.purchase;

import android.view.View;

class PurchaseClickListener implements View.OnClickListener {
	final PurchaseActivity	activity;

	PurchaseClickListener(PurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!PurchaseManager2.liteTrial && PurchaseManager2.trialExpired) {
		}
	}
}
