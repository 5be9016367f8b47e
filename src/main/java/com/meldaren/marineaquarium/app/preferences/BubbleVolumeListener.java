/*
 * Writes the bubble seek bar's position into the shared bubble level and relabels the tank view's
 * volume text with the current progress in parentheses.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.SeekBar;

import com.acrodea.fisi.R;

class BubbleVolumeListener implements SeekBar.OnSeekBarChangeListener{
	final TankPreferenceView tankView;
	BubbleVolumeListener(TankPreferenceView view) {
		this.tankView = view;
	}
	public void onStartTrackingTouch(SeekBar seekBar) {}

	public void onStopTrackingTouch(SeekBar seekBar) {}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The cast to short truncates progress values beyond the short range.
		AquariumPrefs.getInstance().bubbles.setLevel((short)progress);
		tankView.bubbleVolumeLabel.setText( 
				tankView.getContext().getString(R.string.tank_bubble_volume) +
				"(" + tankView.bubbleVolumeSeek.getProgress() + ")"							
				);
	}
}
