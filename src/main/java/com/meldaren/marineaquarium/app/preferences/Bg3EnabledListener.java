/*
 * Toggles the third background spec (index 2) on or off when its switch flips, then asks the
 * owning view to refresh which sections are visible.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.CompoundButton;

class Bg3EnabledListener implements CompoundButton.OnCheckedChangeListener
{
	final BGPreferenceView view;

	Bg3EnabledListener(BGPreferenceView view)
	{
		this.view = view;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		AquariumPrefs.getInstance().backgrounds.specs[2].setEnabled(isChecked);
		view.updateSectionVisibility();
	}
};
