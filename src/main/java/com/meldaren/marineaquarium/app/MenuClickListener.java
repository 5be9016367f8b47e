/*
 * Handles a click from the view's ClickListener and takes only the first of three actions whose
 * flag is set.
 */
package com.meldaren.marineaquarium.app;

import android.content.Intent;

import com.meldaren.marineaquarium.app.preferences.PreferencesActivity;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;
import com.meldaren.marineaquarium.view.ClickListener;

class MenuClickListener implements ClickListener {

	private final MarineAquariumActivity activity;

	MenuClickListener(MarineAquariumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		// Order matters here. The debug overlay outranks dev mode, and the preferences screen
		// opens only when neither is set and an upgrade is pending.
		if( activity.showDebugOverlay ) {
			activity.cycleWireFrame();
		} else if( activity.devModeReady ) {
			activity.toggleDevMode();
		} else if (PurchaseManager2.upgradePending) {
			Intent intent = new Intent(activity, PreferencesActivity.class);
			intent.putExtra("onApp", true);
			activity.startActivity(intent);
		}
	}

}
