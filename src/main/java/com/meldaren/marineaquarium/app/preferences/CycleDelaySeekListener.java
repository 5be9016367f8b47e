/*
 * Turns the cycle-delay slider on SettingsPreferenceView into seconds, stores the value in the
 * clock display prefs and shows it in the delay label.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.SeekBar;
import android.widget.TextView;

import com.acrodea.fisi.R;

class CycleDelaySeekListener implements SeekBar.OnSeekBarChangeListener
{
    final SettingsPreferenceView owner;

    CycleDelaySeekListener(SettingsPreferenceView owner)
    {
        this.owner = owner;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Progress times ten gives seconds: progress 0 stores 0 and progress 6 stores 60.
        AquariumPrefs.getInstance().clock.display.setCycleDelay(progress * 10);
        TextView cycledelaytext = (TextView) owner.findViewById(R.id.prefs_tank_cycle_delay);
        // The label shows the same seconds value that was stored, followed by "s".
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
