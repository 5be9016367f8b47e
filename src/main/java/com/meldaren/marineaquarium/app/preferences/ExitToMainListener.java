/*
 * Dialog button handler that leaves the preferences screen. It starts the main aquarium activity
 * with the purchase manager's finish action, then finishes the preferences activity so it drops
 * off the back stack.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.DialogInterface;
import android.content.Intent;

import com.meldaren.marineaquarium.app.MarineAquariumActivity;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;

class ExitToMainListener implements DialogInterface.OnClickListener
{
	final PreferencesActivity activity;

	ExitToMainListener(PreferencesActivity preferencesActivity)
	{
		activity = preferencesActivity;
	}//~constructor

	public void onClick(final DialogInterface dialogInterface, final int i)
	{
		Intent intent = new Intent(activity, MarineAquariumActivity.class);
		intent.setAction(PurchaseManager2.ACTION_FINISH);
		activity.startActivity(intent);
		activity.finish();
	}//~method onClick
}
