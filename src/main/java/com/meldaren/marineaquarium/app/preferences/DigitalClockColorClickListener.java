/*
 * Opens a color picker when a swatch is clicked; once a color is chosen, it paints the swatch and
 * stores the color for the digital clock swatch.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.view.View;

import com.acrodea.fisi.R;

class DigitalClockColorClickListener implements View.OnClickListener, IntSelectionListener {
	View swatch;
	final TankPreferenceView tankView;

	DigitalClockColorClickListener(TankPreferenceView view, View swatch) {
		this.tankView = view;
		this.swatch = swatch;
	}
	public void onSelected(int color) {
		tankView.setSwatchColor(swatch, color);
		// Only the digital clock swatch is saved; any other swatch id only changes its on-screen
		// color.
		switch (swatch.getId()) {
		case R.id.digitalclock_color:
			AquariumPrefs.getInstance().digitalclockcolor.setColor(color);
			break;
		}

	}

	public void onClick(View view) {
		// The clicked view's tag must be an Integer.
		new ColorPickerDialog(tankView.getContext(), this, (Integer)view.getTag()).show();	
	}
}
