/*
 * A click dismisses the clicked dialog itself, unlike DismissPopupListener and
 * CancelDialogListener, which close the activity's modeDialog.
 */
package com.meldaren.marineaquarium.app;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	private final MarineAquariumActivity activity;

	DismissDialogListener(MarineAquariumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
