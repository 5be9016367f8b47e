/*
 * Saves the wireframe choice from SettingsPreferenceView straight into the wireframe pref, then
 * refreshes the views. ColorSwatchListener reads that pref to choose which clock color to save.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.RadioGroup;

import com.acrodea.fisi.R;

class WireFrameRadioListener implements RadioGroup.OnCheckedChangeListener
{
    final SettingsPreferenceView owner;

    WireFrameRadioListener(SettingsPreferenceView owner)
    {
        this.owner = owner;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        switch (checkedId)
        {
            case R.id.prefs_setting_wire_frame_all:
                // Value 1 makes the swatch listeners save to digitalclockwirecolor, 0 makes them
                // save to digitalclockcolor, and with 2 they do not save the clock color.
                AquariumPrefs.getInstance().wireframe.setWireFrame(1);
                break;
            case R.id.prefs_setting_wire_frame_off:
                AquariumPrefs.getInstance().wireframe.setWireFrame(0);
                break;
            case R.id.prefs_setting_wire_frame_fish:
                AquariumPrefs.getInstance().wireframe.setWireFrame(2);
                break;
        }
        // The refresh runs even when the checked id matches no case.
        owner.updateViews();
    }
}
