/*
 * The two actions a heat setting can hold. OptimizeHeatPrefs stores the chosen one by its enum
 * name.
 */
package com.meldaren.marineaquarium.app.preferences;

public enum HeatAction
{
	REMOVE_FISH, STOP_MA;
}
