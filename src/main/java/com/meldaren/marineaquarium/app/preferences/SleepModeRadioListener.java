/*
 * Maps the sleep radio choice in SettingsPreferenceView to a numeric sleep mode pref. These are
 * the same numbers WakeLockManager.setMode takes: 0 releases the lock, 1 holds it, and 2 holds it
 * only while charging.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.RadioGroup;

import com.acrodea.fisi.R;

class SleepModeRadioListener implements RadioGroup.OnCheckedChangeListener
{
    final SettingsPreferenceView owner;

    SleepModeRadioListener(SettingsPreferenceView owner)
    {
        this.owner = owner;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        switch (checkedId)
        {
            case R.id.prefs_setting_sleep_sys:
                AquariumPrefs.getInstance().setSleepMode(0);
                break;
            case R.id.prefs_setting_sleep:
                AquariumPrefs.getInstance().setSleepMode(1);
                break;
            case R.id.prefs_setting_charge_sleep:
                // Unlike the wireframe listeners, no view refresh follows a change.
                AquariumPrefs.getInstance().setSleepMode(2);
                break;
        }
    }
}
