/*
 * Dialog button that notifies the server, opens preferences without animation, closes the mode
 * dialog, resets the aquarium view's scale and marks settings as opened.
 */
package com.meldaren.marineaquarium.app;

import android.content.DialogInterface;
import android.content.Intent;

import com.meldaren.marineaquarium.app.preferences.PreferencesActivity;

class OpenPreferencesListener implements DialogInterface.OnClickListener {

	private final MarineAquariumActivity activity;

	OpenPreferencesListener(MarineAquariumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The server is notified before the preferences screen starts, whether or not a mode
		// dialog exists.
		activity.notifyServer();
		Intent intent = new Intent(activity, PreferencesActivity.class);
		intent.putExtra("onApp", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
		if(activity.modeDialog != null) activity.modeDialog.dismiss();
		// A duration of 0 sets the view back to full size at once.
		activity.aquariumView.scaleTo(1.0f, 0.0f);
		activity.settingsOpened = true;
	}

}
