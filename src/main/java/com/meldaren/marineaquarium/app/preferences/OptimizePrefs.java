package com.meldaren.marineaquarium.app.preferences;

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
	 * Defaults go through the setters, so a reset is stored too (nothing is written while the
	 * database is not open yet).
	 */
	void setDefaults() {
		// battery
		batteryPrefs.setEnabled(false);
		batteryPrefs.setPercent((short) 2);			
		batteryPrefs.setMinimum((short) 3);
		batteryPrefs.setAction(HeatAction.REMOVE_FISH);

		// heat
		heatPrefs.setEnabled(false);
		heatPrefs.setDegrees((short) 2);			
		heatPrefs.setMinimum((short) 3);
		heatPrefs.setAction(HeatAction.STOP_MA);

	}
}
