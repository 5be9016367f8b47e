/*
 * Keeps the bubble volume preference and its on-screen label in step with the seek bar, updating
 * both on every progress change.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.SeekBar;

import com.acrodea.fisi.R;

class BubbleVolumeSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final SettingsPreferenceView view;

	BubbleVolumeSeekListener(SettingsPreferenceView preferenceView)
	{
		view = preferenceView;
	}//~constructor

	/**
	 * Runs for programmatic changes as well as drags, because fromUser is not checked. Progress is
	 * narrowed to short before storing, and the label reads the bar's progress back, so progress 7
	 * shows the volume text followed by (7).
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		AquariumPrefs.getInstance().bubbles.setLevel((short) progress);
		view.bubbleVolumeLabel.setText(view.getContext().getString(R.string.tank_bubble_volume) + "(" + view.bubbleVolumeSeekBar.getProgress() + ")");
	}//~method onProgressChanged

	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}//~method onStartTrackingTouch

	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}//~method onStopTrackingTouch
}
