/*
 * Holds the heat-optimization settings. Each setter updates its field and writes the value as text
 * under its key's ordinal in AquariumPrefs. Unlike the orientation and performance classes, these
 * setters never call Notify.
 */
package com.meldaren.marineaquarium.app.preferences;

import static com.meldaren.marineaquarium.app.preferences.AquariumPrefs.Prefs.Prefs_optimize_heat_action;
import static com.meldaren.marineaquarium.app.preferences.AquariumPrefs.Prefs.Prefs_optimize_heat_deg;
import static com.meldaren.marineaquarium.app.preferences.AquariumPrefs.Prefs.Prefs_optimize_heat_enabled;
import static com.meldaren.marineaquarium.app.preferences.AquariumPrefs.Prefs.Prefs_optimize_heat_min;

class OptimizeHeatPrefs
{
	final AquariumPrefs prefs;
	
	/**
	 * Until a setter runs, these fields keep Java defaults: false, 0 and null for action.
	 */
	boolean	enabled;
	short	degrees;
	short	minimum;
	HeatAction	action;
	
	OptimizeHeatPrefs(AquariumPrefs prefs)
	{
		this.prefs = prefs;
	}
	
	void setAction(HeatAction action)
	{
		this.action = action;
		// The action must not be null. Its enum name, such as "STOP_MA", is what gets stored.
		prefs.updatePrefs(Prefs_optimize_heat_action.ordinal(), this.action.toString());
	}
	
	void setDegrees(short degrees)
	{
		this.degrees = degrees;
		prefs.updatePrefs(Prefs_optimize_heat_deg.ordinal(), Short.toString(this.degrees));
	}
	
	void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		prefs.updatePrefs(Prefs_optimize_heat_enabled.ordinal(), Boolean.toString(this.enabled));
	}
 
	boolean isEnabled()
	{
		return enabled;
	}

	short getDegrees()
	{
		return degrees;
	}
	
	void setMinimum(short minimum)
	{
		this.minimum = minimum;
		prefs.updatePrefs(Prefs_optimize_heat_min.ordinal(), Short.toString(this.minimum));
	}
	
	short getMinimum()
	{
		return minimum;
	}
	
	HeatAction getAction()
	{
		return action;
	}
}
