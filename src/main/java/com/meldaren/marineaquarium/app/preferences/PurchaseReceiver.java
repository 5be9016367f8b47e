/*
 * Broadcast receiver that rebuilds the preferences activity's content when the purchase manager
 * announces a purchase change; broadcasts with other actions are ignored.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldaren.marineaquarium.purchase.PurchaseManager2;

class PurchaseReceiver extends BroadcastReceiver
{
	final PreferencesActivity activity;
	PurchaseReceiver(PreferencesActivity preferencesActivity)
	{
		activity = preferencesActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(PurchaseManager2.ACTION_PURCHASE_CHANGED))
		{
			activity.refreshContentView();
		}
	}
}
