/*
 * A view click closes the activity's modeDialog, so modeDialog must be set before this listener
 * can fire.
 */
package com.meldaren.marineaquarium.app;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {

	private final MarineAquariumActivity activity;

	DismissPopupListener(MarineAquariumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.modeDialog.dismiss();
	}

}
