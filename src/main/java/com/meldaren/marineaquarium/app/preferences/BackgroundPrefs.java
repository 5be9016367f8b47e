/*
 * Holds three background specs, one per row of KEYS, each with an enabled flag, a duration and a
 * top and a bottom colour section. Every setter keeps the value in a field, passes the row key's
 * ordinal and the value as text to AquariumPrefs.updatePrefs, then calls Notify. reset returns
 * each spec to the values it was built with.
 */
package com.meldaren.marineaquarium.app.preferences;

import static com.meldaren.marineaquarium.app.preferences.AquariumPrefs.Prefs.*;

/**
 * The three backgrounds the aquarium cycles through: each has a top and a bottom colour
 * section, a duration, and an on/off switch (the first one starts on, the others off).
 */
class BackgroundPrefs
{
	/**
	 * Each row is ordered enable, top, bottom, duration. Spec reads keys[0] for enabled, keys[1]
	 * and keys[2] for the two sections and keys[3] for duration, so a new row must keep that
	 * order.
	 */
	private static final AquariumPrefs.Prefs[][] KEYS = {
		{Prefs_bg_enable1, Prefs_bg_top1, Prefs_bg_bottom1, Prefs_bg_duration1},
		{Prefs_bg_enable2, Prefs_bg_top2, Prefs_bg_bottom2, Prefs_bg_duration2},
		{Prefs_bg_enable3, Prefs_bg_top3, Prefs_bg_bottom3, Prefs_bg_duration3}};

	static final float DEFAULT_DURATION = 30;

	final AquariumPrefs prefs;
	/**
	 * One spec per KEYS row, so the array length follows the table.
	 */
	final Spec[] specs = new Spec[KEYS.length];

	BackgroundPrefs(AquariumPrefs prefs, int top, int bottom)
	{
		this.prefs = prefs;
		for (int i = 0; i < specs.length; i++) {
			// Only the first spec starts enabled, and all three get the same top and bottom
			// default colours.
			specs[i] = new Spec(prefs, KEYS[i], i == 0, top, bottom);
		}
	}

	void reset()
	{
		for (Spec spec : specs) {
			spec.reset();
		}
	}

	static class Spec
	{
		final AquariumPrefs prefs;
		private final AquariumPrefs.Prefs[] keys;
		private final boolean defaultEnabled;
		boolean enabled;
		float duration = DEFAULT_DURATION;
		final Section[] sections;

		Spec(AquariumPrefs prefs, AquariumPrefs.Prefs[] keys, boolean enabled, int top, int bottom)
		{
			this.prefs = prefs;
			this.keys = keys;
			// defaultEnabled keeps the constructor's value so reset can restore it.
			this.enabled = defaultEnabled = enabled;
			sections = new Section[] {new Section(prefs, top, keys[1]), new Section(prefs, bottom, keys[2])};
		}

		boolean getEnabled()
		{
			return enabled;
		}

		void setEnabled(boolean enabled)
		{
			this.enabled = enabled;
			prefs.updatePrefs(keys[0].ordinal(), Boolean.toString(enabled));
			prefs.Notify();
		}

		void setDuration(float duration)
		{
			this.duration = duration;
			prefs.updatePrefs(keys[3].ordinal(), Float.toString(duration));
			prefs.Notify();
		}

		void reset()
		{
			// reset goes through the setters, so each default is stored again. Notify runs four
			// times per spec (enabled, duration and both colours through DigitalClockColor.reset),
			// which makes twelve for BackgroundPrefs.reset.
			setEnabled(defaultEnabled);
			setDuration(DEFAULT_DURATION);
			sections[0].color.reset();
			sections[1].color.reset();
		}
	}

	/**
	 * One colour section of a background.
	 */
	static class Section
	{
		final DigitalClockColor color;

		Section(AquariumPrefs prefs, int color, AquariumPrefs.Prefs key)
		{
			this.color = new DigitalClockColor(prefs, color, key);
		}

		int getColor()
		{
			return color.getColor();
		}

		void setColor(int color)
		{
			this.color.setColor(color);
		}
	}
}
