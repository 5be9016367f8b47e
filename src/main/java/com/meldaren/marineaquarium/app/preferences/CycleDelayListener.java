/*
 * Turns the seek bar position into a cycle delay in steps of ten, stores it in the clock display
 * prefs and shows the value in the tank view's delay label.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.SeekBar;
import android.widget.TextView;

import com.acrodea.fisi.R;

class CycleDelayListener implements SeekBar.OnSeekBarChangeListener {
	final TankPreferenceView tankView;
	CycleDelayListener(TankPreferenceView view) {
		this.tankView = view;
	}

	public void onStartTrackingTouch(SeekBar seekBar) {}

	public void onStopTrackingTouch(SeekBar seekBar) {}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress 5 becomes a delay of 50, and the label shows the same scaled number.
		AquariumPrefs.getInstance().clock.display.setCycleDelay(progress*10);

		// display cycleDelay value
		TextView text = (TextView) tankView.findViewById(R.id.prefs_tank_cycle_delay);
		text.setText( tankView.getContext().getString(R.string.tank_delay) + " (" + (progress*10) + ")" );
	}	
}
