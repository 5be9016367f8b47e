/*
 * Applies the bubble volume slider on the grid settings view: each progress change is stored as
 * the bubble level and shown in the slider's label.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.SeekBar;

import com.acrodea.fisi.R;

class BubbleVolumeGridSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final SettingsPreferenceViewGrid owner;

    BubbleVolumeGridSeekListener(SettingsPreferenceViewGrid owner)
    {
        this.owner = owner;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Progress is cast to short, so the slider range must fit that type.
        AquariumPrefs.getInstance().bubbles.setLevel((short) progress);
        // The label is the localized title followed by the value in parentheses, for example "(5)"
        // at progress 5.
        owner.bubbleVolumeLabel.setText(owner.getContext().getString(R.string.tank_bubble_volume)
                + " (" + owner.bubbleVolumeSeekBar.getProgress() + ")");
    }

    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
