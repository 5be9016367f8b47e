/*
 * Stores the panning speed straight from the seek bar's progress and refreshes the view's speed
 * display.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.SeekBar;

class PanningSpeedSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final SettingsPreferenceView view;
	PanningSpeedSeekListener(SettingsPreferenceView preferenceView)
	{
		view = preferenceView;
	}//~constructor

	/**
	 * Also runs for programmatic progress changes, because fromUser is not checked.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
	    AquariumPrefs.getInstance().panning.setSpeed(progress);
		view.refreshPanningSpeed();
	}//~method onProgressChanged

	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}//~method onStartTrackingTouch

	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}//~method onStopTrackingTouch
}
