/*
 * Does nothing on dismiss; DialogFactory attaches it to every dialog it builds.
 */
package com.meldaren.marineaquarium.app;

import android.content.DialogInterface;

final class EmptyDismissListener implements DialogInterface.OnDismissListener {
	@Override
	public void onDismiss(DialogInterface dialog) {}
}
