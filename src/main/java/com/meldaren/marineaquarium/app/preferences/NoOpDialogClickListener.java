/*
 * Dialog button listener for a ColorPickerDialog that does nothing on click, so the button only
 * closes the dialog.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final ColorPickerDialog owner;


	NoOpDialogClickListener(final ColorPickerDialog colorPickerDialog) {
		this.owner = colorPickerDialog;
	}


	@Override public void onClick(final DialogInterface dialog, final int which) {
		// do nothing
	}

}
