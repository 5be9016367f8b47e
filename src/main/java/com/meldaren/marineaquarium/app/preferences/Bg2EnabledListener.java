/*
 * Toggles the second background spec (index 1) on or off when its switch flips, then asks the
 * owning view to refresh which sections are visible.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.CompoundButton;

class Bg2EnabledListener implements CompoundButton.OnCheckedChangeListener
{
	final BGPreferenceView view;

	Bg2EnabledListener(BGPreferenceView view)
	{
		this.view = view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		AquariumPrefs.getInstance().backgrounds.specs[1].setEnabled(isChecked);
		view.updateSectionVisibility();
	}
}
