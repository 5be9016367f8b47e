/*
 * Lets a color swatch on the grid settings view open a color picker, then paints the swatch and
 * saves the color to the pref chosen by the swatch id. onClick starts the dialog with this object
 * as its callback, and the dialog calls onSelected with the picked color.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.view.View;

import com.acrodea.fisi.R;

class ColorSwatchGridListener implements View.OnClickListener, IntSelectionListener
{
    /**
     * The swatch whose id decides which pref receives the picked color.
     */
    View swatch;
    final SettingsPreferenceViewGrid owner;

    ColorSwatchGridListener(SettingsPreferenceViewGrid owner, View swatch)
    {
        this.owner = owner;
        this.swatch = swatch;
    }

    public void onSelected(int color) 
    {
        // The swatch is repainted before the id switch, so an id matching no case still shows the
        // new color without saving it.
        owner.setSwatchColor(swatch, color);
        switch(swatch.getId())
        {
            case R.id.wire_color:
                AquariumPrefs.getInstance().wirecolor.setColor(color); 
                break;
            case R.id.digitalclock_color: 
                // The digital clock keeps one color for wireframe value 0 and another for 1. With
                // any other value, such as 2, the color is not saved.
                switch(AquariumPrefs.getInstance().wireframe.getWireFrame())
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
        // The swatch tag must be an Integer holding the current color.
        ColorPickerDialog dialog =
                new ColorPickerDialog(owner.getContext(), this, ((Integer)v.getTag()).intValue());
        dialog.show();
    }
}
