/*
 * A click on the view opens the activity's trial dialog; the clicked view itself plays no part.
 */
package com.meldaren.marineaquarium.app;

import android.view.View;

class ShowMenuListener implements View.OnClickListener {

	private final MarineAquariumActivity activity;

	ShowMenuListener(MarineAquariumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showTrialDialog();
	}

}
