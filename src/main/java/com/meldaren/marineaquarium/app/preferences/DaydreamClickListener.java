/*
 * Opens the system daydream settings from the preferences view, showing a warning first on
 * Lollipop and later until that warning has been acknowledged.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

import com.acrodea.fisi.R;

class DaydreamClickListener implements View.OnClickListener
{
	final SettingsPreferenceView view;

	DaydreamClickListener(SettingsPreferenceView preferenceView)
	{
		view = preferenceView;
	}//~constructor

	public void onClick(final View v)
	{
		// Below API 21, or once the flag is set, settings open directly. Otherwise the dialog's OK
		// sets the flag and opens settings. Closing the dialog any other way leaves the flag
		// unset, so the warning appears again.
		if (AquariumPrefs.getInstance().getMessageDayDreamShowed() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			view.openDaydreamSettings();
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setTitle("Attention");
			builder.setMessage(R.string.setting_daydream_warning);
			builder.setPositiveButton("OK", new DaydreamDialogOkListener(this));
			builder.show();
		}
	}//~method onClick
}
