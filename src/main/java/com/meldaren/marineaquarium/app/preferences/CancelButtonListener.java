/*
 * Negative-button handler for the number picker; its click does nothing, so cancelling closes the
 * dialog without calling the selection listener.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.DialogInterface;

class CancelButtonListener implements DialogInterface.OnClickListener
{
	final NumberPickerDialog popup;

	CancelButtonListener(NumberPickerDialog numberPickerDialog)
	{
		popup = numberPickerDialog;
	}

	public void onClick(DialogInterface dialog, int which)
	{

	}
}
