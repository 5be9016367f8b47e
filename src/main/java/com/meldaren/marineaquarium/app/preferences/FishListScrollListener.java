package com.meldaren.marineaquarium.app.preferences;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Acts only when scrolling settles. The list's tag must hold a FishRowState.
 */
class FishListScrollListener implements AbsListView.OnScrollListener
{
	final FishPreferenceView owner;
	final ListView list;


	FishListScrollListener(final FishPreferenceView fishPreferenceView, final ListView listView) {
		this.owner = fishPreferenceView;
		this.list = listView;
	}


	@Override public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		// ignore
	}


	@Override public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		// scroll is done.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// grab the row state, which controls how the list is scrolled, focused, and selected
			FishRowState rowState = (FishRowState)this.list.getTag();

			// need to restore the previous list position?
			if (rowState.needsSelection) {
				// Posted rather than called directly, so setSelection runs after the current
				// scroll callback returns.
				this.list.post(new FishListRestoreRunnable(this, rowState));
			}

			// need to focus on a row item?
			else if (rowState.needsFocus) {

				// pick the child index based on the focus mode
				int index = 0;
				// Focus mode 1 targets the third visible child, and any other mode targets the
				// first.
				if (rowState.focusMode == 1) {
					index = 2;
				}

				// retrieve the child view and focus on a visible UI element
				View itemView = this.list.getChildAt(index);
				// With no child at that index, focus is left alone, but needsFocus is still
				// cleared below.
				if (itemView != null) {
					// store the focused child index.
					rowState.focusIndex = index;
					View focusView = itemView.findViewById(rowState.focusId);
					if (focusView != null) {
						focusView.requestFocus();
					}
				}

				// focus has been set
				rowState.needsFocus = false;
			}

			// track the selection position for future use
			else {
				// Requires at least one visible child whose tag is a FishRowTag.
				FishRowTag tag = (FishRowTag)this.list.getChildAt(0).getTag();
				rowState.selectedPosition = tag.position;
			}
		}
	}

}
