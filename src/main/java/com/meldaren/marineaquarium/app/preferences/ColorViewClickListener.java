/*
 * Click handler for the picker's color swatch. Its onClick is empty, so tapping the swatch changes
 * nothing.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.view.View;

class ColorViewClickListener implements View.OnClickListener
{
	final ColorPickerDialog dialog;
	
	ColorViewClickListener(ColorPickerDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view)
	{
	}
};
