/*
 * Holds the AquariumPrefs it was built with and has no other state.
 */
package com.meldaren.marineaquarium.app.preferences;

class AdvancedPrefs  {
	final AquariumPrefs prefs;
	AdvancedPrefs(AquariumPrefs prefs) {
		this.prefs = prefs;
	}
}
