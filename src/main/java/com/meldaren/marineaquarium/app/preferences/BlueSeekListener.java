/*
 * Drives the blue channel of a ColorPickerDialog from a seek bar. Each of the three callbacks does
 * the same thing: it shows the value, writes it into the picker's shared color and repaints the
 * swatch.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.SeekBar;
import android.widget.TextView;

class BlueSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final ColorPickerDialog picker;
	final TextView  valueText;
	final String    label;
	final TextView  swatch;

	BlueSeekListener(ColorPickerDialog picker, TextView valueText, String label, TextView swatch)
	{
		this.picker = picker;
		this.valueText = valueText;
		this.label = label;
		this.swatch = swatch;
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// The progress is read back from the bar, so all three callbacks use the same source.
		progress = seekBar.getProgress();
		valueText.setText(String.format("%s(%3d)", label, progress));
		// This keeps the alpha, red and green bytes and puts the progress in the low byte. For
		// example, 0xFF123456 with progress 200 (0xC8) becomes 0xFF1234C8.
		picker.color = (picker.color & 0xffffff00) | progress;
		swatch.setBackgroundColor(picker.color);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		int progress = seekBar.getProgress();
		valueText.setText(String.format("%s(%3d)", label, progress));
		picker.color = (picker.color & 0xffffff00) | progress;
		swatch.setBackgroundColor(picker.color);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		int progress = seekBar.getProgress();
		valueText.setText(String.format("%s(%3d)", label, progress));
		picker.color = (picker.color & 0xffffff00) | progress;
		swatch.setBackgroundColor(picker.color);
	}
};
