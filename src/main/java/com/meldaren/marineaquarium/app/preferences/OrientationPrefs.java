/*
 * Holds the wallpaper orientation as a short. Every set is written to AquariumPrefs under its key
 * and followed by Notify.
 */
package com.meldaren.marineaquarium.app.preferences;

import static com.meldaren.marineaquarium.app.preferences.AquariumPrefs.Prefs.Prefs_wallpaper_orientation;

class OrientationPrefs
{
	final AquariumPrefs prefs;
	short orientation;
	private short defaultOrientation;
	
	OrientationPrefs(AquariumPrefs prefs, short defaultOrientation)
	{
		this.prefs = prefs;
		// The -1 is overwritten by resetOrientation() on the next line.
		this.orientation = -1;
		this.defaultOrientation = defaultOrientation;
		// So constructing the object already stores the default and sends one notification.
		this.resetOrientation();
	}
	
	short getOrientation()
	{
		return this.orientation;
	}

	void setOrientation(short orientation)
	{
		this.orientation = orientation;
		prefs.updatePrefs(Prefs_wallpaper_orientation.ordinal(), Short.toString(orientation));
		prefs.Notify();
	}
	
	void resetOrientation()
	{
		this.setOrientation(defaultOrientation);
	}
}
