package com.meldaren.marineaquarium.app.preferences;

import android.content.DialogInterface;

class ResultDialogOkListener implements DialogInterface.OnClickListener{
	final TapJoyActivity activity;
	ResultDialogOkListener(TapJoyActivity activity) {
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is closed first; only a balance found too low then opens the offer screen.
		activity.resultDialog.dismiss();
		// If we discovered that we didnt have enough points, take the user to
		// the Tapjoy View
		if (activity.balanceTooLow ) {
			com.tapjoy.g.a().c();
		}
	}

}
