/*
 * OK handler for the daydream warning dialog, which records the acknowledgement and then opens the
 * daydream settings.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.DialogInterface;

class DaydreamDialogOkListener implements DialogInterface.OnClickListener
{
	final DaydreamClickListener parent;

	DaydreamDialogOkListener(DaydreamClickListener daydreamClickListener)
	{
		parent = daydreamClickListener;
	}//~constructor

	public void onClick(final DialogInterface dialog, final int i)
	{
		// Setting the flag first makes later clicks open settings directly; the view is reached
		// through the parent listener.
		AquariumPrefs.getInstance().setMessageDayDreamShowed(true);
		parent.view.openDaydreamSettings();
	}//~method onClick
}
