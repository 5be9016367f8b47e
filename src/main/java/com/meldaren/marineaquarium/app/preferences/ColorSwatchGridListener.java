package com.meldaren.marineaquarium.app.preferences;

import android.view.View;

import com.acrodea.fisi.R;

/**
 * Grid copy of the swatch listener; the clock color pref depends on the wire-frame mode, and mode
 * 2 stores nothing.
 */
class ColorSwatchGridListener implements View.OnClickListener, IntSelectionListener
{
    View swatch;
    final SettingsPreferenceViewGrid owner;

    ColorSwatchGridListener(SettingsPreferenceViewGrid owner2, View swatch2)
    {
        owner = owner2;
        swatch = swatch2;
    }

    public void onSelected(int position) 
    {
        owner.setSwatchColor(swatch, position);
        switch(swatch.getId())
        {
            case R.id.wire_color:
                AquariumPrefs.getIntance().wirecolor.setColor(position); 
                break;
            case R.id.digitalclock_color: 
                switch(AquariumPrefs.getIntance().wireframe.getWireFrame())
                {
                    case 0:
                        AquariumPrefs.getIntance().digitalclockcolor.setColor(position); 
                        break;
                    case 1:
                        AquariumPrefs.getIntance().digitalclockwirecolor.setColor(position); 
                        break;
                }
                break;
        }
    }

    public void onClick(View v)
    {
        // The swatch tag must be an Integer holding the current color index.
        ColorPickerDialog dialog =
                new ColorPickerDialog(owner.getContext(), this, ((Integer)v.getTag()).intValue());
        dialog.show();
    }
}
