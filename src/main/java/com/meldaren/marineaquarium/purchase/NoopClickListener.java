/*
 * A click listener that ignores every click and only keeps the PurchaseActivity given to its
 * constructor.
 */
package com.meldaren.marineaquarium.purchase;

import android.view.View;

class NoopClickListener implements View.OnClickListener {

	final PurchaseActivity	activity;

	NoopClickListener(PurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// nothing to do
	}
}
