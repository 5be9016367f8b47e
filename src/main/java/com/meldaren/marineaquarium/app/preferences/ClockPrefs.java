/*
 * Holds clock settings in two layers. The outer object keeps plain flags with hard-coded defaults.
 * The nested Display has setters that each write their value to the AquariumPrefs store and then
 * call Notify.
 */
package com.meldaren.marineaquarium.app.preferences;

import static com.meldaren.marineaquarium.app.preferences.AquariumPrefs.Prefs.*;

import com.meldaren.marineaquarium.app.preferences.AquariumPrefs.clockMode;

/**
 * Holds clock display flags with their defaults. This class does not persist them; the clock
 * settings the aquarium shows are in display, which stores every change.
 */
class ClockPrefs
{
	final AquariumPrefs prefs;

	boolean showClock;
	boolean showDate;
	clockMode clockMode;
	boolean showSeconds;
	boolean showWeekday;
	Display display;
	
	ClockPrefs(AquariumPrefs prefs)
	{
		this.prefs = prefs;
		
		this.showClock = true;
		this.showDate = false;
		// The outer mode starts at none, while Display.mode starts at digital, so the two can
		// disagree.
		this.clockMode = clockMode.none_clockMode;
		this.showSeconds = true;
		this.showWeekday = true;
	}

	/**
	 * The three flags are the digital, analog and calendar clock defaults.
	 */
	ClockPrefs(AquariumPrefs prefs, boolean digital, boolean analog, boolean calendar)
	{
		this(prefs);
		// Only this constructor creates display. After the one-argument constructor, display stays
		// null.
		display = new Display(prefs, digital, analog, calendar);
	}

	static class Display
	{
		final AquariumPrefs prefs;
		AquariumPrefs.clockMode mode = AquariumPrefs.clockMode.digital_clockMode;
		boolean hours24;
		boolean cycleClocks;
		int cycleDelay = 30;
		boolean clockDigital;
		boolean clockAnalog;
		boolean clockCalendar;
		/**
		 * This keeps the digital flag given at construction so that reset() can restore it.
		 */
		private final boolean defaultDigital;

		Display(AquariumPrefs prefs, boolean digital, boolean analog, boolean calendar)
		{
			this.prefs = prefs;
			clockDigital = defaultDigital = digital;
			clockAnalog = analog;
			clockCalendar = calendar;
		}

		AquariumPrefs.clockMode getClockMode()
		{
			return mode;
		}

		void setClockMode(AquariumPrefs.clockMode mode)
		{
			this.mode = mode;
			// The mode is stored by ordinal, so reordering the clockMode constants changes what a
			// stored value means.
			store(Prefs_clock_mode, mode.ordinal());
		}

		boolean getHours24()
		{
			return hours24;
		}

		void setHours24(boolean hours24)
		{
			this.hours24 = hours24;
			store(Prefs_clock_hour24, hours24);
		}

		boolean getCycleClocks()
		{
			return cycleClocks;
		}

		void setCycleClocks(boolean cycleClocks)
		{
			this.cycleClocks = cycleClocks;
			store(Prefs_clock_cycle, cycleClocks);
		}

		int getCycleDelay()
		{
			return cycleDelay;
		}

		void setCycleDelay(int cycleDelay)
		{
			this.cycleDelay = cycleDelay;
			store(Prefs_clock_delay, cycleDelay);
		}

		void setClockDigital(boolean clockDigital)
		{
			this.clockDigital = clockDigital;
			store(Prefs_clock_digital, clockDigital);
		}

		/**
		 * The key is stored by ordinal and the value as String.valueOf text, so true is stored as
		 * "true" and 30 as "30". Every write is followed by Notify.
		 */
		private void store(AquariumPrefs.Prefs key, Object value)
		{
			prefs.updatePrefs(key.ordinal(), String.valueOf(value));
			prefs.Notify();
		}

		/**
		 * Each setter stores and notifies on its own, so a reset makes five writes and five
		 * notifications. The analog and calendar flags are left as they are.
		 */
		void reset()
		{
			setClockMode(AquariumPrefs.clockMode.digital_clockMode);
			setHours24(false);
			setCycleClocks(false);
			setCycleDelay(30);
			setClockDigital(defaultDigital);
		}
	}
}
