/*
 * On cancel it dismisses the activity's modeDialog rather than the dialog passed in, so modeDialog
 * must be set whenever this listener is attached.
 */
package com.meldaren.marineaquarium.app;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {

	private final MarineAquariumActivity activity;

	CancelDialogListener(MarineAquariumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.modeDialog.dismiss();		
	}

}
