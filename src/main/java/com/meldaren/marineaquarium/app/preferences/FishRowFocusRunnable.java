/*
 * When run, focuses the view with the saved focusId inside the list child at the saved focusIndex,
 * and does nothing if either one is absent.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.view.View;
import android.widget.ListView;

class FishRowFocusRunnable implements Runnable
{
	final FishPreferenceView owner;
	final ListView list;
	final FishRowState state;


	FishRowFocusRunnable(final FishPreferenceView fishPreferenceView, final ListView listView, final FishRowState state) {
		this.owner = fishPreferenceView;
		this.list = listView;
		this.state = state;
	}


	public void run() {
		// focus the specified row
		View itemView = this.list.getChildAt(this.state.focusIndex);
		if (itemView != null) {
			View focusView = itemView.findViewById(this.state.focusId);
			if (focusView != null) {
				// keep track of the observed view id.
				this.state.focusId = focusView.getId();
				focusView.requestFocus();
			}
		}
	}

}
