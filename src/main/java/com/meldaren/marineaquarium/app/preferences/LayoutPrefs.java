/*
 * Holds the AquariumPrefs it was built with and has no other state.
 */
package com.meldaren.marineaquarium.app.preferences;

class LayoutPrefs  {
	final AquariumPrefs prefs;
    LayoutPrefs(AquariumPrefs prefs) {
    	this.prefs = prefs;
    }
}
