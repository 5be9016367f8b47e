/*
 * Scroll, selection and focus state for the fish list, held as the list's tag and shared by its
 * scroll listener and runnables.
 */
package com.meldaren.marineaquarium.app.preferences;

class FishRowState
{
	final FishPreferenceView owner;
	public int selectedPosition;
	public int focusIndex;
	public int focusId;
	public int focusMode;
	public boolean needsSelection;
	public boolean needsFocus;


	FishRowState(final FishPreferenceView fishPreferenceView) {
		this.owner = fishPreferenceView;
	}

}
