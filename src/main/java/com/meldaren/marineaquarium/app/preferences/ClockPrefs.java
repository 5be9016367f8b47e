package com.meldaren.marineaquarium.app.preferences;

import com.meldaren.marineaquarium.app.preferences.AquariumPrefs.clockMode;

/**
 * Holds clock display flags with their defaults. This class does not persist them.
 */
class ClockPrefs
{
	final AquariumPrefs prefs;

	boolean showClock;
	boolean showDate;
	clockMode clockMode;
	boolean showSeconds;
	boolean showWeekday;
	
	ClockPrefs(AquariumPrefs prefs)
	{
		this.prefs = prefs;
		
		this.showClock = true;
		this.showDate = false;
		// The mode starts as none_clockMode, while the show flags start on except the date.
		this.clockMode = clockMode.none_clockMode;
		this.showSeconds = true;
		this.showWeekday = true;
	}
}
