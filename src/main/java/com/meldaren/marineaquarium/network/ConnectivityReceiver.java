package com.meldaren.marineaquarium.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldaren.marineaquarium.app.MarineAquariumActivity;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;

/**
 * Reacts to connectivity broadcasts; does nothing unless the activity it was made for reports a
 * network.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	private String action;
	
	private MarineAquariumActivity activity;

	public ConnectivityReceiver(MarineAquariumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.action = intent.getAction();
		
		if (action.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
			if (this.activity != null && this.activity.isNetworkAvailable()) {
				// Registration is refreshed only when the language, debug flag or version reports a
				// change, not on every reconnect.
				if (PurchaseManager2.hasLanguageChanged(context)
				    || PurchaseManager2.isDebugFlagSet(context)
				    || PurchaseManager2.hasVersionChanged(context)) {
					this.activity.refreshRegistration();
				}
			}
		}
	}
}
