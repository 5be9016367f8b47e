/*
 * Maps a spinner selection onto a clock display mode and stores it in the shared prefs.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.view.View;
import android.widget.AdapterView;

class ClockModeSelectListener implements AdapterView.OnItemSelectedListener {
	final TankPreferenceView tankView;
	ClockModeSelectListener(TankPreferenceView view) {
		this.tankView = view;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position is shifted by one, so spinner item 0 picks the second clockMode constant
		// and the first is never chosen here.
		AquariumPrefs.getInstance().clock.display.setClockMode(AquariumPrefs.clockMode.values()[position+1]);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
