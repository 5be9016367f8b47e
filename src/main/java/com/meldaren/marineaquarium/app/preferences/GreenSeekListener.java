/*
 * Drives the green channel of a ColorPickerDialog from a seek bar. Each callback shows the value,
 * writes it into the picker's shared color and repaints the swatch.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.SeekBar;
import android.widget.TextView;

class GreenSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final ColorPickerDialog picker;
	final TextView  valueText;
	final String    label;
	final TextView  swatch;

	GreenSeekListener(ColorPickerDialog picker, TextView valueText, String label, TextView swatch)
	{
		this.picker = picker;
		this.valueText = valueText;
		this.label = label;
		this.swatch = swatch;
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		progress = seekBar.getProgress();
		valueText.setText(String.format("%s(%3d)", label, progress));
		// This clears byte 1 and puts the progress there. For example, 0xFF123456 with progress
		// 200 (0xC8) becomes 0xFF12C856.
		picker.color = (picker.color & 0xffff00ff) | (progress << 8);
		swatch.setBackgroundColor(picker.color);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		int progress = seekBar.getProgress();
		valueText.setText(String.format("%s(%3d)", label, progress));
		picker.color = (picker.color & 0xffff00ff) | (progress << 8);
		swatch.setBackgroundColor(picker.color);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		int progress = seekBar.getProgress();
		valueText.setText(String.format("%s(%3d)", label, progress));
		picker.color = (picker.color & 0xffff00ff) | (progress << 8);
		swatch.setBackgroundColor(picker.color);
	}
	
};
