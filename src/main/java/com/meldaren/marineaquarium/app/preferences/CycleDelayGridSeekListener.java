/*
 * Turns the cycle-delay slider on the grid settings view into a delay in seconds. It stores the
 * delay in the clock display prefs and shows it in the delay label.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.SeekBar;
import android.widget.TextView;

import com.acrodea.fisi.R;

class CycleDelayGridSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final SettingsPreferenceViewGrid owner;

    CycleDelayGridSeekListener(SettingsPreferenceViewGrid owner)
    {
        this.owner = owner;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Each slider step is ten seconds: progress 3 stores 30, and the label ends in "(30s)".
        AquariumPrefs.getInstance().clock.display.setCycleDelay(progress * 10);
        // The label is looked up by id on every change, so the owner must contain that view.
        TextView cycledelaytext = (TextView) owner.findViewById(R.id.prefs_tank_cycle_delay);
        cycledelaytext.setText(owner.getContext().getString(R.string.tank_delay)
                + " (" + (progress * 10) + "s)");
    }

    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
