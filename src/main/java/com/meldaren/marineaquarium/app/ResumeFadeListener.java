/*
 * Dismisses the clicked dialog, then sets the aquarium view's scale back to 1 with no transition
 * time.
 */
package com.meldaren.marineaquarium.app;

import android.content.DialogInterface;

class ResumeFadeListener implements DialogInterface.OnClickListener {

	private final MarineAquariumActivity activity;

	ResumeFadeListener(MarineAquariumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.aquariumView.scaleTo(1.0f, 0.0f);
	}

}
