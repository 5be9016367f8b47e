/*
 * Holds a performance percentage in the range 0 to 100. It stores the value, inserting the row if
 * an update finds none, and notifies only when the value changes.
 */
package com.meldaren.marineaquarium.app.preferences;

import static com.meldaren.marineaquarium.app.preferences.AquariumPrefs.Prefs.Prefs_performance;

class PerformancePrefs
{
	final AquariumPrefs prefs;
	int performance;
	
	PerformancePrefs(AquariumPrefs prefs)
	{
		this.prefs = prefs;
		this.performance = 0;
	}
	
	int getPerformance()
	{
		return this.performance;
	}
	
	void setPerformance(int percent)
	{
		// The check compares the raw input, before clamping. So with 100 stored, passing 150 still
		// rewrites 100 and notifies.
		if (this.performance != percent)
		{
			// The value is clamped, so 150 becomes 100 and -5 becomes 0.
			if(percent > 100) {
				this.performance = 100;
			}
			else if(percent < 0) {
				this.performance = 0;
			}
			else {
				this.performance = percent;
			}
			
			// When updatePrefs returns false, the key is inserted instead.
			if (!prefs.updatePrefs(Prefs_performance.ordinal(), Integer.toString(performance)))
				prefs.insertPrefs(Prefs_performance.ordinal(), Integer.toString(performance));
			
			prefs.Notify();
		}
	}
}
