/*
 * Saves the automatic panning switch, then has the settings view refresh its panning controls.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.CompoundButton;

class PanningAutoCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsPreferenceView view;
	PanningAutoCheckListener(SettingsPreferenceView preferenceView)
	{
		view = preferenceView;
	}//~constructor

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
	    AquariumPrefs.getInstance().panning.setAutomode(isChecked);
		view.refreshPanningMode();
	}//~method onCheckedChanged
}
