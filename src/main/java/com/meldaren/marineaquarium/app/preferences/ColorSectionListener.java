/*
 * Handles the top and bottom color sections of up to three backgrounds. A click opens a
 * ColorPickerDialog seeded from the view's tag. The chosen color comes back through onSelected,
 * which repaints the section and stores the color in the matching background spec, picked by view
 * ID.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.view.View;

import com.acrodea.fisi.R;

class ColorSectionListener implements View.OnClickListener, IntSelectionListener
{
	final BGPreferenceView owner;
	View view;

	ColorSectionListener(BGPreferenceView owner, View view)
	{
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onSelected(int newcolor)
	{
		// The view is repainted before the enabled check, so a disabled spec still shows the new
		// color even though nothing is stored for it.
		owner.setSectionColors(view, newcolor);
		// Top IDs map to sections[0] and bottom IDs to sections[1]. An ID not listed here updates
		// only the view.
		switch (view.getId())
		{
			case R.id.property_top_bg1:
				AquariumPrefs.getInstance().backgrounds.specs[0].sections[0].setColor(newcolor);
				break;
				
			case R.id.property_bottom_bg1:
				AquariumPrefs.getInstance().backgrounds.specs[0].sections[1].setColor(newcolor);
				break;
				
			case R.id.property_top_bg2:
				// The second and third specs are written only while enabled. The first spec is
				// always written.
				if (AquariumPrefs.getInstance().backgrounds.specs[1].enabled)
					AquariumPrefs.getInstance().backgrounds.specs[1].sections[0].setColor(newcolor);
				break;
				
			case R.id.property_bottom_bg2:
				if (AquariumPrefs.getInstance().backgrounds.specs[1].enabled)
					AquariumPrefs.getInstance().backgrounds.specs[1].sections[1].setColor(newcolor);
				break;
			
			case R.id.property_top_bg3:
				if (AquariumPrefs.getInstance().backgrounds.specs[2].enabled)
					AquariumPrefs.getInstance().backgrounds.specs[2].sections[0].setColor(newcolor);
				break;
				
			case R.id.property_bottom_bg3:
				if (AquariumPrefs.getInstance().backgrounds.specs[2].enabled)
					AquariumPrefs.getInstance().backgrounds.specs[2].sections[1].setColor(newcolor);
				break;
		}
	}

	@Override
	public void onClick(View clicked)
	{
		// The view's tag must hold an Integer color; any other tag makes this cast fail.
		int currcolor = ((Integer) clicked.getTag()).intValue();
		new ColorPickerDialog(owner.getContext(), this, currcolor).show();
	}
}
