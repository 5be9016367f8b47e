/*
 * OK handler for the daydream notice in the dream preferences activity; it only records that the
 * notice was shown and opens nothing.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.DialogInterface;

class DaydreamNoticeOkListener implements DialogInterface.OnClickListener {
	final PreferencesActivityDream activity;

	DaydreamNoticeOkListener(final PreferencesActivityDream activityDream)
	{
		activity = activityDream;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		AquariumPrefs.getInstance().setMessageDayDreamShowed(true);
	}
}
