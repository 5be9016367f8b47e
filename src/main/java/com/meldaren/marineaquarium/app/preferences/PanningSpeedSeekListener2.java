package com.meldaren.marineaquarium.app.preferences;

import android.widget.SeekBar;

class PanningSpeedSeekListener2 implements SeekBar.OnSeekBarChangeListener
{
    final SettingsPreferenceViewGrid owner;

    PanningSpeedSeekListener2(SettingsPreferenceViewGrid owner2)
    {
        owner = owner2;
    }

    /**
     * Progress is stored unscaled as the speed, and the owner is then told about the change.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        AquariumPrefs.getIntance().panning.setSpeed(progress);
        owner.onPanningSpeedChanged();
    }

    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
