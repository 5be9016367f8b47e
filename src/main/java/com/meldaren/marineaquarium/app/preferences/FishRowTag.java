/*
 * Per-row data set as the tag on a row's slider, detail button and layout: the fish id, the list
 * position, the count label and the pending slider count.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.widget.TextView;

class FishRowTag
{
	final FishPreferenceView owner;
	public TextView countLabel;
	public String fishId;
	public int pendingCommit;
	public int progress;
	public int position;


	public FishRowTag(final FishPreferenceView fishPreferenceView, final String fishId, final int position) {
		this.owner = fishPreferenceView;
		this.fishId = fishId;
		this.position = position;
	}

}
