/*
 * Keeps the mode in a field, stores each change as decimal text under Prefs_wire_frame and calls
 * Notify. reset goes back to the constructor's mode.
 */
package com.meldaren.marineaquarium.app.preferences;

import static com.meldaren.marineaquarium.app.preferences.AquariumPrefs.Prefs.Prefs_wire_frame;

/**
 * Wireframe mode: 0 off, 1 everything, 2 fish only.
 */
class WireFramePrefs
{
	final AquariumPrefs prefs;
	int wireframe;
	private final int defaultWireframe;

	WireFramePrefs(AquariumPrefs prefs, int wireframe)
	{
		this.prefs = prefs;
		this.wireframe = defaultWireframe = wireframe;
	}

	int getWireFrame()
	{
		return wireframe;
	}

	void setWireFrame(int wireframe)
	{
		this.wireframe = wireframe;
		prefs.updatePrefs(Prefs_wire_frame.ordinal(), Integer.toString(wireframe));
		prefs.Notify();
	}

	void reset()
	{
		// Goes through the setter, so a reset is stored and notified like any other change.
		setWireFrame(defaultWireframe);
	}
}
