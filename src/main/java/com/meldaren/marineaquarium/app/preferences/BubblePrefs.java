/*
 * Keeps the bubble switch and level in fields. Each setter stores the new value as text under its
 * key through updatePrefs and then calls Notify, and reset restores the constructor's values
 * through those setters.
 */
package com.meldaren.marineaquarium.app.preferences;

import static com.meldaren.marineaquarium.app.preferences.AquariumPrefs.Prefs.Pfres_bubble_level;
import static com.meldaren.marineaquarium.app.preferences.AquariumPrefs.Prefs.Prefs_bubble_onoff;

/**
 * Bubble animation on/off and the bubble sound volume (0..100).
 */
class BubblePrefs
{
	final AquariumPrefs prefs;
	boolean onoff;
	short level;
	private final boolean defaultOnoff;
	private final short defaultLevel;

	BubblePrefs(AquariumPrefs prefs, boolean onoff, short level)
	{
		this.prefs = prefs;
		this.onoff = defaultOnoff = onoff;
		this.level = defaultLevel = level;
	}

	boolean getOnOff()
	{
		return onoff;
	}

	void setOnOff(boolean onoff)
	{
		this.onoff = onoff;
		prefs.updatePrefs(Prefs_bubble_onoff.ordinal(), Boolean.toString(onoff));
		prefs.Notify();
	}

	short getLevel()
	{
		return level;
	}

	void setLevel(short level)
	{
		this.level = level;
		// The level is stored as its decimal text, so a level of 50 is stored as "50".
		prefs.updatePrefs(Pfres_bubble_level.ordinal(), Short.toString(level));
		prefs.Notify();
	}

	void reset()
	{
		// Each setter calls Notify, so a reset notifies twice.
		setOnOff(defaultOnoff);
		setLevel(defaultLevel);
	}
}
