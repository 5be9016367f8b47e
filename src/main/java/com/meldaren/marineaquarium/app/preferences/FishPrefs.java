package com.meldaren.marineaquarium.app.preferences;

import static com.meldaren.marineaquarium.app.preferences.AquariumPrefs.Prefs.Prefs_fish_total;

/**
 * The fish shown: their number and the "?"-separated, "#"-terminated name lists that
 * AquariumPrefs.updatePurchaseInfo builds from the purchases.
 */
class FishPrefs
{
	final AquariumPrefs prefs;
	/**
	 * infoCount is the only field here stored through a setter. The name lists start as a lone
	 * "#", which is an empty terminated list.
	 */
	short infoCount = 10;
	String names = "#";
	String favoriteNames = "#";
	int favoriteCount;
	boolean showStarfish;
	boolean showMorayEel;

	FishPrefs(AquariumPrefs prefs)
	{
		this.prefs = prefs;
	}

	short getInfoCount()
	{
		return infoCount;
	}

	void setInfoCount(short infoCount)
	{
		this.infoCount = infoCount;
		prefs.updatePrefs(Prefs_fish_total.ordinal(), Short.toString(infoCount));
		prefs.Notify();
	}
}
