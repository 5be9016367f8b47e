/*
 * Saves the performance setting from a seek bar whose scale runs opposite to the stored value,
 * then refreshes the view.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.SeekBar;

class PerformanceSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final SettingsPreferenceView view;
	PerformanceSeekListener(SettingsPreferenceView preferenceView)
	{
		view = preferenceView;
	}//~constructor

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Stored as 100 minus progress: progress 30 saves 70, and progress 0 saves 100.
		AquariumPrefs.getInstance().performance.setPerformance(100 - progress);
		view.refreshPerformance();
	}//~method onProgressChanged

	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}//~method onStartTrackingTouch

	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}//~method onStopTrackingTouch
}
