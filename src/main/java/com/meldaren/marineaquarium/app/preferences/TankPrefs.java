/*
 * Holds a crystal flag and a devMode flag. Each crystal change is stored through AquariumPrefs and
 * notifies listeners, while devMode is only kept in memory in this class.
 */
package com.meldaren.marineaquarium.app.preferences;

import static com.meldaren.marineaquarium.app.preferences.AquariumPrefs.Prefs.prefs_tank_crystal;

@SuppressWarnings("unused")
class TankPrefs {
	/**
	 * The crystal (stored, back to its default on reset) and the developer mode flag.
	 */
	final AquariumPrefs prefs;
	boolean dimCrystal;
	boolean devMode;
	private boolean defaultCrystal;
	TankPrefs(AquariumPrefs prefs) {
		this.prefs = prefs;
	}
	TankPrefs(AquariumPrefs prefs, boolean crystal) {
		this(prefs);
		// The given value also becomes the one that reset() returns to; the one-argument
		// constructor leaves both false.
		dimCrystal = defaultCrystal = crystal;
	}
	boolean getCrystal() {
		return dimCrystal;
	}
	void setCrystal(boolean crystal) {
		dimCrystal = crystal;
		prefs.updatePrefs(prefs_tank_crystal.ordinal(), Boolean.toString(crystal));
		prefs.Notify();
	}
	void reset() {
		setCrystal(defaultCrystal);
	}

}
