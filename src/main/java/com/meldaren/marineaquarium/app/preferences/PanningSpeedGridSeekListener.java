/*
 * Stores each panning speed slider position unchanged as the panning speed. It then notifies the
 * grid settings view through onPanningSpeedChanged, after the value is already saved.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.SeekBar;

class PanningSpeedGridSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final SettingsPreferenceViewGrid owner;

    PanningSpeedGridSeekListener(SettingsPreferenceViewGrid owner)
    {
        this.owner = owner;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        AquariumPrefs.getInstance().panning.setSpeed(progress);
        owner.onPanningSpeedChanged();
    }

    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
