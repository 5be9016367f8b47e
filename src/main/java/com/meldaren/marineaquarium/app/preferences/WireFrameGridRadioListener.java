/*
 * Saves the wireframe choice from the grid settings radio group through
 * AquariumPrefs.setWireFrame, then refreshes the grid views.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.RadioGroup;

import com.acrodea.fisi.R;

class WireFrameGridRadioListener implements RadioGroup.OnCheckedChangeListener
{
    final SettingsPreferenceViewGrid owner;

    WireFrameGridRadioListener(SettingsPreferenceViewGrid owner)
    {
        this.owner = owner;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        switch (checkedId)
        {
            case R.id.prefs_setting_wire_frame_all:
                // This view uses the AquariumPrefs-level setter, while WireFrameRadioListener
                // writes the wireframe field directly. The values are 1 for all, 0 for off and 2
                // for fish.
                AquariumPrefs.getInstance().setWireFrame(1);
                break;
            case R.id.prefs_setting_wire_frame_off:
                AquariumPrefs.getInstance().setWireFrame(0);
                break;
            case R.id.prefs_setting_wire_frame_fish:
                AquariumPrefs.getInstance().setWireFrame(2);
                break;
        }
        // The refresh runs after every change, including ids that match no case.
        owner.updateViews();
    }
}
