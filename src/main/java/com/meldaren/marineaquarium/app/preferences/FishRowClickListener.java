/*
 * Shared click handler for fish rows: a tap on the row area, image, title or detail button opens
 * the detail screen for the fish id in the clicked view's FishRowTag.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.view.View;

import com.acrodea.fisi.R;

class FishRowClickListener implements View.OnClickListener
{
	final FishListAdapter adapter;


	FishRowClickListener(final FishListAdapter fishListAdapter) {
		this.adapter = fishListAdapter;
	}


	@Override public void onClick(View view) {
		switch (view.getId()) {

			case R.id.fish_row_layout:
			case R.id.fish_row_image:
			case R.id.fish_row_title:
			case R.id.fish_row_btn_detail:
				this.adapter.owner.openFishDetail(((FishRowTag)view.getTag()).fishId);
				break;

			default:
				break;
		}
	}

}
