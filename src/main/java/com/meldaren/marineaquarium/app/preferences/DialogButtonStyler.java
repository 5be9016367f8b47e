/*
 * Makes the positive and negative buttons of a shown AlertDialog bold and sizes their text from
 * the button_text_size dimension, read through the owning ColorPickerDialog's context.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;

import com.acrodea.fisi.R;

class DialogButtonStyler implements DialogInterface.OnShowListener {
	final ColorPickerDialog owner;


	DialogButtonStyler(final ColorPickerDialog dialog) {
		this.owner = dialog;
	}


	/**
	 * The cast assumes the shown dialog is an AlertDialog, and getButton only returns its buttons
	 * once the dialog has been created, which is why this waits for the show event.
	 */
	@Override public void onShow(DialogInterface dialog) {
		Button positiveButton = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE);
		positiveButton.setTypeface(null, Typeface.BOLD);
		// COMPLEX_UNIT_PX matches getDimensionPixelSize, which has already converted the dimension
		// to pixels; a scaled unit here would convert it a second time.
		positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.owner.context.getResources().getDimensionPixelSize(R.dimen.button_text_size));
		Button negativeButton = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
		negativeButton.setTypeface(null, Typeface.BOLD);
		negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.owner.context.getResources().getDimensionPixelSize(R.dimen.button_text_size));
	}

}
