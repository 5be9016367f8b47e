/*
 * Writes the screensaver checkbox state straight into the preferences. Unlike the other listeners
 * here, it asks the view for no refresh.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.CompoundButton;

class ScreensaverCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsPreferenceView view;

	ScreensaverCheckListener(SettingsPreferenceView preferenceView)
	{
		view = preferenceView;
	}//~constructor

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		AquariumPrefs.getInstance().setScreensaverSettings(isChecked);
	}//~method onCheckedChanged
}
