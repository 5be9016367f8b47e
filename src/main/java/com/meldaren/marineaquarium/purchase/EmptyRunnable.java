/*
 * A Runnable whose run does nothing; it only holds a PurchaseActivity reference.
 */
package com.meldaren.marineaquarium.purchase;

class EmptyRunnable implements Runnable {

	final PurchaseActivity	activity;

	EmptyRunnable(PurchaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
	}
}
