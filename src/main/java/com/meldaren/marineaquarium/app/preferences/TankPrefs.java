package com.meldaren.marineaquarium.app.preferences;

//TankPrefs
@SuppressWarnings("unused")
class TankPrefs {
	/**
	 * Holds only a link back to the owning preferences.
	 */
	final AquariumPrefs prefs;
	TankPrefs(AquariumPrefs prefs) {
		this.prefs = prefs;
	}

}
