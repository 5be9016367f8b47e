/*
 * Dismisses whichever dialog was clicked; DialogFactory uses it as the default action of the "no"
 * button.
 */
package com.meldaren.marineaquarium.app;

import android.content.DialogInterface;

final class DefaultDismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
