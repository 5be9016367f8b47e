package com.meldaren.marineaquarium.app.preferences;

import android.widget.CompoundButton;

class PanningAutoCheckListener2 implements CompoundButton.OnCheckedChangeListener
{
    final SettingsPreferenceViewGrid owner;

    PanningAutoCheckListener2(SettingsPreferenceViewGrid owner2)
    {
        owner = owner2;
    }

    /**
     * Stores auto panning and refreshes views, which may depend on this flag.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        AquariumPrefs.getIntance().panning.setAutomode(isChecked);
        owner.updateViews();
    }
}
