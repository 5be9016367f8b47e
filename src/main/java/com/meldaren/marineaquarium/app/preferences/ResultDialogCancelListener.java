/*
 * When a dialog is cancelled, this listener dismisses the result dialog held by the
 * TapJoyActivity.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.DialogInterface;

class ResultDialogCancelListener  implements DialogInterface.OnCancelListener {
	final TapJoyActivity activity;
	ResultDialogCancelListener(TapJoyActivity activity) {
		this.activity = activity;
	}
	public void onCancel(DialogInterface dialog) {
		activity.resultDialog.dismiss();
	}
}
