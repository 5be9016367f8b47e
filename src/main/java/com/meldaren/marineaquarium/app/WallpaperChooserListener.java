/*
 * Opens the system live wallpaper chooser, then closes the mode dialog and sets settingsOpened,
 * leaving the aquarium view's scale unchanged.
 */
package com.meldaren.marineaquarium.app;

import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;

class WallpaperChooserListener implements View.OnClickListener {

	private final MarineAquariumActivity activity;

	WallpaperChooserListener(MarineAquariumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		activity.startActivity(intent);
		activity.modeDialog.dismiss();
		activity.settingsOpened = true;
	}

}
