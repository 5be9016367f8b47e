package com.meldaren.marineaquarium.app.preferences;

/**
 * The clock and crystal settings kept while wireframe mode is on (AquariumPrefs.setWireFrame
 * stores and restores them). They start as the current settings.
 */
class SwapPrefs
{
	final AquariumPrefs prefs;
	boolean clockDigital;
	AquariumPrefs.clockMode mode;
	boolean hours24;
	boolean crystal;
	boolean cycleClocks;

	/**
	 * prefs.clock and prefs.tank must already be built. Their values are copied once, and later
	 * changes are not followed.
	 */
	SwapPrefs(AquariumPrefs prefs)
	{
		this.prefs = prefs;
		clockDigital = prefs.clock.display.clockDigital;
		mode = prefs.clock.display.mode;
		hours24 = prefs.clock.display.hours24;
		crystal = prefs.tank.dimCrystal;
		cycleClocks = prefs.clock.display.cycleClocks;
	}
}
