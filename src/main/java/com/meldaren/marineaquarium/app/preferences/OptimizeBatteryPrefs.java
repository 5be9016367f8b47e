/*
 * Keeps the battery optimisation settings in fields: the enabled flag, percent, minimum and
 * action. Each setter first updates its field and then writes the value as text through
 * AquariumPrefs.updatePrefs under its own Prefs key, and the getters only read the fields.
 */
package com.meldaren.marineaquarium.app.preferences;

class OptimizeBatteryPrefs {
	final AquariumPrefs prefs;
	/**
	 * These fields hold the Java defaults (false, 0 and null) until a setter runs.
	 */
	boolean enabled;
	short percent;
	short minimum;
	HeatAction action;
	OptimizeBatteryPrefs(AquariumPrefs prefs) {
		this.prefs = prefs;
	}
	void setAction(HeatAction action) {
		this.action = action;
		// Actions are stored by ordinal, so reordering HeatAction changes what saved values
		// mean.
		this.prefs.updatePrefs(AquariumPrefs.Prefs.Prefs_optimize_battery_action.ordinal(), Integer.toString(action.ordinal()));
	}	
	void setPercent(short percent) {
		this.percent = percent;
		// Values are saved as text, so a percent of 2 is stored as "2".
		this.prefs.updatePrefs(AquariumPrefs.Prefs.Prefs_optimize_battery_prc.ordinal(), Short.toString(percent));
	}
	void setEnabled(boolean enabled) {
		this.enabled = enabled;
		this.prefs.updatePrefs(AquariumPrefs.Prefs.Prefs_optimize_battery_enabled.ordinal(), Boolean.toString(enabled));
	}
	boolean isEnabled() {
		return enabled;
	}	
	short getPercent() {
		return percent;
	}
	void setMinimum(short minimum) {
		this.minimum = minimum;
		this.prefs.updatePrefs(AquariumPrefs.Prefs.Prefs_optimize_battery_min.ordinal(), Short.toString(minimum));
	}
	short getMinimum() {
		return minimum;
	}
	HeatAction getAction() {
		return this.action;			
	}
}
