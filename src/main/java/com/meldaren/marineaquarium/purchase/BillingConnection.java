package com.meldaren.marineaquarium.purchase;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.MarketBillingService;

/**
 * Connection to the market's billing service: while it is bound, PurchaseManager.billingService
 * is set and the waiting requests run.
 */
public class BillingConnection implements ServiceConnection {
	/**
	 * The context that bound the billing service, and unbinds it (PurchaseConnections).
	 */
	final Context	context;

	BillingConnection(Context context) {
		this.context = context;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// Set before the pending requests run, because each request stays queued while
		// billingService is null.
		PurchaseManager.billingService = MarketBillingService.asInterface(binder);
		PurchaseManager.runPendingRequests();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Requests made while this is null wait in the queue for the next onServiceConnected.
		PurchaseManager.billingService = null;
	}
}
