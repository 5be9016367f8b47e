/*
 * Saves the wallpaper orientation chosen in the grid settings radio group, then refreshes the
 * owner's views.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.RadioGroup;

import com.acrodea.fisi.R;

class OrientationRadioListener implements RadioGroup.OnCheckedChangeListener
{

    final SettingsPreferenceViewGrid owner;

    OrientationRadioListener(SettingsPreferenceViewGrid owner)
    {
        this.owner = owner;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        switch (checkedId)
        {
            case R.id.wallpaper_orientation_portrait:
                // Portrait is stored as 1 and landscape as 2. Any other checked id leaves the
                // stored orientation unchanged.
                AquariumPrefs.getInstance().wallpaper.setOrientation((short) 1);
                break;
            case R.id.wallpaper_orientation_landscape:
                AquariumPrefs.getInstance().wallpaper.setOrientation((short) 2);
                break;
        }
        // The refresh runs for every change, including ids that match neither case.
        owner.updateViews();
    }
}
