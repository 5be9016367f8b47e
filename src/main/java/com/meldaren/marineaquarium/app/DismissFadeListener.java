package com.meldaren.marineaquarium.app;

import android.content.DialogInterface;

class DismissFadeListener implements DialogInterface.OnDismissListener {

	private final MarineAquariumActivity activity;

	DismissFadeListener(MarineAquariumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// When the dialog closes, the view scales back to full size over 300 units of duration.
		activity.aquariumView.scaleTo(1.0f, 300.0f);
	}

}
