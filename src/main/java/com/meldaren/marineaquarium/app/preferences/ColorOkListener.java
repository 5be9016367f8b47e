/*
 * On OK, passes the picker's current color to its selection listener. If no listener was given, it
 * does nothing.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.DialogInterface;

class ColorOkListener implements DialogInterface.OnClickListener
{
	final ColorPickerDialog picker;
	
	ColorOkListener(ColorPickerDialog picker)
	{
		this.picker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (picker.listener != null)
			picker.listener.onSelected(picker.color);
	}
};
