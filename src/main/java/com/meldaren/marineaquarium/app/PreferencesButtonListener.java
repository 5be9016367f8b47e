/*
 * View button that opens preferences flagged onApp without animation, closes the mode dialog,
 * snaps the aquarium view back to full scale and sets settingsOpened.
 */
package com.meldaren.marineaquarium.app;

import android.content.Intent;
import android.view.View;

import com.meldaren.marineaquarium.app.preferences.PreferencesActivity;

class PreferencesButtonListener implements View.OnClickListener {

	private final MarineAquariumActivity activity;

	PreferencesButtonListener(MarineAquariumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, PreferencesActivity.class);
		i.putExtra("onApp", true);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(i);
		// The dismiss has no null check, so modeDialog must be set when this runs.
		activity.modeDialog.dismiss();
		activity.aquariumView.scaleTo(1.0f, 0.0f);
		activity.settingsOpened = true;
	}

}
