/*
 * Stores the panning auto-mode checkbox state, then refreshes the grid settings views so they are
 * redrawn from the updated pref.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.CompoundButton;

class PanningAutoCheckGridListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsPreferenceViewGrid owner;

    PanningAutoCheckGridListener(SettingsPreferenceViewGrid owner)
    {
        this.owner = owner;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        AquariumPrefs.getInstance().panning.setAutomode(isChecked);
        owner.updateViews();
    }
}
