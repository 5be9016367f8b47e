package com.meldaren.marineaquarium.app.preferences;

/**
 * One colour stored under its own key (the digital clock colours, the background sections).
 */
class DigitalClockColor
{
	final AquariumPrefs prefs;
	private final AquariumPrefs.Prefs key;
	private int color;
	private final int defaultColor;

	/**
	 * The given colour is also the default that reset restores. The key selects the stored slot by
	 * its ordinal.
	 */
	DigitalClockColor(AquariumPrefs prefs, int color, AquariumPrefs.Prefs key)
	{
		this.prefs = prefs;
		this.key = key;
		this.color = defaultColor = color;
	}

	int getColor()
	{
		return color;
	}

	void setColor(int color)
	{
		this.color = color;
		prefs.updatePrefs(key.ordinal(), Integer.toString(color));
		prefs.Notify();
	}

	void reset()
	{
		setColor(defaultColor);
	}
}
