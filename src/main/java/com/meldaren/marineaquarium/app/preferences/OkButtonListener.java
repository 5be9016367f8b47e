/*
 * Positive-button handler that turns the number picker's text into an integer and reports it to
 * the listener.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.DialogInterface;

import com.acrodea.fisi.R;

class OkButtonListener implements android.content.DialogInterface.OnClickListener
{

	final NumberPickerDialog popup;

	OkButtonListener(NumberPickerDialog numberPickerDialog)
	{
		popup = numberPickerDialog;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		if(popup.listener != null)
		{
			String text = popup.numberEditText.getText().toString();
			// Reverses updateText's labels: the random label becomes -1 and X becomes 0.
			if(popup.allowRandom)
			{
				if(text.equals(popup.context.getString(R.string.random_count)))
				{
					text = "-1";
				}
				else if(text.equals("X"))
				{
					text = "0";
				}
			}

			// Values below minValue are dropped without a callback, so -1 arrives only when
			// minValue is -1 or lower. Text that is not an integer makes parseInt throw.
			if(popup.minValue <= Integer.parseInt(text))
			{
				popup.listener.onValueSelected(Integer.parseInt(text));
			}
		}
	}
}
