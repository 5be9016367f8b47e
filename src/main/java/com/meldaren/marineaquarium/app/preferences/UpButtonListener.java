/*
 * Increments the number picker's shared value, wrapping from the maximum to the minimum, and
 * redisplays it.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.view.View;

class UpButtonListener implements android.view.View.OnClickListener
{
	final NumberPickerDialog popup;

	UpButtonListener(NumberPickerDialog numberPickerDialog)
	{
		popup = numberPickerDialog;
	}

	public void onClick(View v)
	{
		// With range 0 to 20, value 20 becomes 21 and wraps to 0; a value below the minimum stays
		// unchanged.
		if(popup.value >= popup.minValue && popup.value <= popup.maxValue)
		{
			++popup.value;
		}
		if(popup.value > popup.maxValue)
		{
			popup.value = popup.minValue;
		}
		popup.updateText(popup.numberEditText, popup.value);
	}
}
