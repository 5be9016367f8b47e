/*
 * Posted to the list to scroll back to the saved selectedPosition, then clears both the selection
 * and focus flags so the scroll listener does not repeat either.
 */
package com.meldaren.marineaquarium.app.preferences;

class FishListRestoreRunnable implements Runnable
{
	final FishListScrollListener scrollListener;
	final FishRowState state;


	FishListRestoreRunnable(final FishListScrollListener fishListScrollListener, final FishRowState state) {
		this.scrollListener = fishListScrollListener;
		this.state = state;
	}


	@Override public void run() {
		// restore position
		this.scrollListener.list.setSelection(this.state.selectedPosition);

		// clear flags
		this.state.needsSelection = false;
		this.state.needsFocus = false;
	}

}
