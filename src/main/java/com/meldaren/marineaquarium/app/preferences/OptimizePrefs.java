package com.meldaren.marineaquarium.app.preferences;

//OptimizePrefs
class OptimizePrefs  {
	final AquariumPrefs prefs;
	OptimizeBatteryPrefs batteryPrefs;
	OptimizeHeatPrefs heatPrefs;
	OptimizePrefs(AquariumPrefs prefs) {
		this.prefs = prefs;
		// Both parts share the owning preferences so their setters write through the same store.
		batteryPrefs = new OptimizeBatteryPrefs(prefs);
		heatPrefs = new OptimizeHeatPrefs(prefs);
		setDefaults();
	}
	/**
	 * Defaults are assigned straight to fields, bypassing the setters, so nothing is written to
	 * the database here.
	 */
	void setDefaults() {
		// battery
		batteryPrefs.enabled = false;
		batteryPrefs.percent = 2;			
		batteryPrefs.minimum = 3;
		batteryPrefs.action = OptimizeAction.REMOVE_FISH;

		// heat
		heatPrefs.enabled = false;
		heatPrefs.degrees = 2;			
		heatPrefs.minimum = 3;
		heatPrefs.action = OptimizeAction.STOP_MA;

	}
}
