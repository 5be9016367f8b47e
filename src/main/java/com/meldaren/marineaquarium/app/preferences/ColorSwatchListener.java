/*
 * Bound to SettingsPreferenceView rather than the grid view, with the same flow as
 * ColorSwatchGridListener. onClick seeds a ColorPickerDialog from the clicked view's tag, and the
 * dialog calls onSelected back.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.view.View;

import com.acrodea.fisi.R;

/**
 * Opens a color picker for one swatch and stores the chosen color in the pref that matches the
 * swatch id.
 */
class ColorSwatchListener implements View.OnClickListener, IntSelectionListener
{
    View swatch;
    final SettingsPreferenceView owner;

    ColorSwatchListener(SettingsPreferenceView owner, View swatch)
    {
        this.owner = owner;
        this.swatch = swatch;
    }

    public void onSelected(int color)
    {
        // Repainting comes first, so ids outside the switch still change the swatch on screen.
        owner.setSwatchColor(swatch, color);
        switch (swatch.getId())
        {
            case R.id.wire_color:
                AquariumPrefs.getInstance().wirecolor.setColor(color);
                break;
            case R.id.digitalclock_color:
                // Wireframe 0 saves to digitalclockcolor and 1 to digitalclockwirecolor; any other
                // value saves nothing.
                switch (AquariumPrefs.getInstance().wireframe.getWireFrame())
                {
                    case 0:
                        AquariumPrefs.getInstance().digitalclockcolor.setColor(color);
                        break;
                    case 1:
                        AquariumPrefs.getInstance().digitalclockwirecolor.setColor(color);
                        break;
                }
                break;
        }
    }

    public void onClick(View v)
    {
        // The clicked view's tag must be an Integer holding the current color, or the cast fails.
        ColorPickerDialog dialog =
                new ColorPickerDialog(owner.getContext(), this, ((Integer) v.getTag()).intValue());
        dialog.show();
    }
}
