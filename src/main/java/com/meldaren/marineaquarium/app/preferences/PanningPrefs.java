/*
 * Keeps the auto panning switch and speed in fields. Each setter stores the new value as text
 * under its key through updatePrefs and calls Notify, and reset restores the constructor's values
 * through those setters.
 */
package com.meldaren.marineaquarium.app.preferences;

import static com.meldaren.marineaquarium.app.preferences.AquariumPrefs.Prefs.Prefs_panning_onoff;
import static com.meldaren.marineaquarium.app.preferences.AquariumPrefs.Prefs.Prefs_panning_speed;

/**
 * Automatic panning on/off and its speed.
 */
class PanningPrefs
{
	final AquariumPrefs prefs;
	boolean automode;
	int speed;
	private final boolean defaultAutomode;
	private final int defaultSpeed;

	PanningPrefs(AquariumPrefs prefs, boolean automode, int speed)
	{
		this.prefs = prefs;
		this.automode = defaultAutomode = automode;
		// The constructor arguments are also the defaults that reset goes back to, and each reset
		// notifies twice.
		this.speed = defaultSpeed = speed;
	}

	boolean getAutomode()
	{
		return automode;
	}

	void setAutomode(boolean automode)
	{
		this.automode = automode;
		prefs.updatePrefs(Prefs_panning_onoff.ordinal(), Boolean.toString(automode));
		prefs.Notify();
	}

	int getSpeed()
	{
		return speed;
	}

	void setSpeed(int speed)
	{
		this.speed = speed;
		prefs.updatePrefs(Prefs_panning_speed.ordinal(), Integer.toString(speed));
		prefs.Notify();
	}

	void reset()
	{
		setAutomode(defaultAutomode);
		setSpeed(defaultSpeed);
	}
}
