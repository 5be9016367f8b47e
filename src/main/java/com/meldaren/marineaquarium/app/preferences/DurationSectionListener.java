/*
 * Handles a background's duration text. A click opens a number picker from 0 to 90, seeded from
 * the view's tag. The selected value is shown and then stored in the background spec that matches
 * the view's ID.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.view.View;
import android.widget.TextView;

import com.acrodea.fisi.R;

class DurationSectionListener implements View.OnClickListener, NumberSelectListener
{
	final BGPreferenceView owner;
	TextView	valueText;
	
	DurationSectionListener(BGPreferenceView owner, View v)
	{
		this.owner = owner;
		// The clicked view must be a TextView, because setDurationText is given it as one.
		valueText = (TextView) v;
	}
	
	@Override
	public void onValueSelected(int duration)
	{
		owner.setDurationText(valueText, duration);
		
		// prefs_time_value1, 2 and 3 map to specs 0, 1 and 2. The second and third specs are
		// updated only while enabled, though the text is always updated.
		switch (valueText.getId())
		{
			case R.id.prefs_time_value1:
				AquariumPrefs.getInstance().backgrounds.specs[0].setDuration(duration);
				break;
				
			case R.id.prefs_time_value2:
				if (AquariumPrefs.getInstance().backgrounds.specs[1].enabled)
					AquariumPrefs.getInstance().backgrounds.specs[1].setDuration(duration);
				break;
				
			case R.id.prefs_time_value3:
				if (AquariumPrefs.getInstance().backgrounds.specs[2].enabled)
					AquariumPrefs.getInstance().backgrounds.specs[2].setDuration(duration);
				break;
		}
	}

	@Override
	public void onClick(View v)
	{
		// The tag must hold an Integer, which becomes the picker's starting value within 0 to 90.
		int value = ((Integer)v.getTag()).intValue(); 
		new NumberPickerDialog(owner.getContext(), this, 0, 90, value).show();
	}
};
