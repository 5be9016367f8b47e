package com.meldaren.marineaquarium.app.preferences;

import android.view.View;
import android.widget.SeekBar;

class FishRowSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final FishListAdapter adapter;


	FishRowSeekListener(final FishListAdapter fishListAdapter) {
		super();
		this.adapter = fishListAdapter;
	}


	/**
	 * Restyles only on user drags. Programmatic changes keep the thumb styleSlider drew during
	 * binding.
	 */
	@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		FishRowTag tag = (FishRowTag)seekBar.getTag();

		// update the image
		String fishId = tag.fishId;
		if (fromUser) {
			this.adapter.styleSlider(seekBar, progress, fishId);
		}

		// ignore user progress value changes for single unit items
		if (fishId.equals("starfish") || fishId.equals("moray_eel")) {
			if (fromUser) {
				return;
			}
		}

		// map the slider position to the pending count for multi unit items
		else {
			if (progress == 1) {
				progress = -1;
			}
			else if (progress > 0) {
				progress--;
			}
			else {
				progress = 0;
			}
		}

		// commit the progress value to our pending buffer
		if (fromUser || tag.pendingCommit == 1) {
			tag.pendingCommit = 0;
			tag.progress = progress;
		}
	}


	@Override public void onStartTrackingTouch(SeekBar seekBar) {
		FishRowTag tag = (FishRowTag)seekBar.getTag();

		// show the count label if available.
		if (tag != null && tag.countLabel != null) {
			String fishId = tag.fishId;
			if (!fishId.equals("starfish") && !fishId.equals("moray_eel")) {
				tag.countLabel.setVisibility(View.VISIBLE);
				tag.countLabel.bringToFront();
			}
		}
	}


	@Override public void onStopTrackingTouch(SeekBar seekBar) {
		// determine the current owned count for the item
		FishRowTag tag = (FishRowTag)seekBar.getTag();
		String fishId = tag.fishId;

		// for a single unit item, toggle the pending value
		// based on the current owned count
		if (fishId.equals("starfish") || fishId.equals("moray_eel")) {

			// use the current state to determine what the new pending value is
			int countResult = this.adapter.owner.queryFishCount(fishId);
			// Toggle: an owned count of 0 stages 1, and anything else stages 0. The value goes
			// straight into tag.progress without moving the slider.
			tag.pendingCommit = 1;
			if (countResult == 0) {
				this.onProgressChanged(seekBar, 1, false);
			}
			else {
				this.onProgressChanged(seekBar, 0, false);
			}
		}
		else {
			// hide the count label
			if (tag != null && tag.countLabel != null) {
				tag.countLabel.setVisibility(View.INVISIBLE);
			}
		}

		// apply the pending count for the item
		this.adapter.owner.updateFishPurchase(fishId, tag.progress);

		// refresh the list and the count title
		this.adapter.owner.refreshList();
		this.adapter.owner.updateCountTitle();
	}

}
