/*
 * A click on the dialog button finishes the stored activity; this code does not dismiss the dialog
 * itself.
 */
package com.meldaren.marineaquarium.app;

import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener {

	private final MarineAquariumActivity activity;

	ExitListener(MarineAquariumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
