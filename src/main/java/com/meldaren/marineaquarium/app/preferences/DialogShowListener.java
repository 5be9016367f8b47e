/*
 * Styles the number picker's OK and Cancel buttons with bold text, at a size taken from a
 * dimension resource.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;

import com.acrodea.fisi.R;

class DialogShowListener implements OnShowListener
{

	final NumberPickerDialog popup;

	DialogShowListener(NumberPickerDialog numberPickerDialog)
	{
		popup = numberPickerDialog;
	}

	/**
	 * This runs on show because getButton returns null until the dialog has been shown. The size
	 * is applied as pixels because getDimensionPixelSize has already converted the dimension; a
	 * scaled unit would scale it again.
	 */
	public void onShow(DialogInterface d)
	{
		Button okButton = ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE);
		okButton.setTypeface(null, Typeface.BOLD);
		okButton.setTextSize(
			TypedValue.COMPLEX_UNIT_PX,
			popup.context.getResources().getDimensionPixelSize(R.dimen.button_text_size));
		Button cancelButton = ((AlertDialog) d).getButton(AlertDialog.BUTTON_NEGATIVE);
		cancelButton.setTypeface(null, Typeface.BOLD);
		cancelButton.setTextSize(
			TypedValue.COMPLEX_UNIT_PX,
			popup.context.getResources().getDimensionPixelSize(R.dimen.button_text_size));
	}
}
