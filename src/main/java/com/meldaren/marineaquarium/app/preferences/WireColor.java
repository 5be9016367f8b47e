/*
 * A DigitalClockColor bound to the Prefs_wirecolor key, so setting or resetting it stores under
 * that key.
 */
package com.meldaren.marineaquarium.app.preferences;

import static com.meldaren.marineaquarium.app.preferences.AquariumPrefs.Prefs.Prefs_wirecolor;

/**
 * The wireframe colour.
 */
class WireColor extends DigitalClockColor
{
	WireColor(AquariumPrefs prefs, int color)
	{
		super(prefs, color, Prefs_wirecolor);
	}
}
