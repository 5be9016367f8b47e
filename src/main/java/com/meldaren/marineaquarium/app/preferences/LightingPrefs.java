/*
 * Holds the AquariumPrefs it was built with and has no other state.
 */
package com.meldaren.marineaquarium.app.preferences;

class LightingPrefs  {
	final AquariumPrefs prefs;
    LightingPrefs(AquariumPrefs prefs) {
    	this.prefs = prefs;
    }
}
