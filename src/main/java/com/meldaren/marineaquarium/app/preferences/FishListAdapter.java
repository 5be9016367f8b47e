/*
 * Supplies the rows of the fish preference list. A flat row position runs across three static
 * lists in PurchaseManager2: standard items first, then second items, then premium items. The
 * starfish and moray_eel items get a one-step row layout and every other item gets a multi-step
 * one. Each row gets a FishRowTag, shared by its slider, detail button and clickable area, which
 * the shared click and seek listeners read. Slider progress encodes the owned count, and
 * styleSlider draws the thumb from a bitmap cached on the owning FishPreferenceView.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.purchase.PurchaseItem;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;

import java.util.List;

class FishListAdapter extends ArrayAdapter
{
	/**
	 * Source of resources, the cached thumb bitmap and the owned and remaining counts.
	 */
	final FishPreferenceView owner;
	/**
	 * Every row uses these same two listeners, which tell rows apart only by the view's tag.
	 */
	private View.OnClickListener rowClickListener;
	private SeekBar.OnSeekBarChangeListener seekListener;


	FishListAdapter(final FishPreferenceView fishPreferenceView, final Context context, final int resource, final int textViewResourceId, final List objects) {
		super(context, resource, textViewResourceId, objects);
		this.rowClickListener = new FishRowClickListener(this);
		this.seekListener = new FishRowSeekListener(this);
		this.owner = fishPreferenceView;
	}

	/**
	 * Builds a 50 dp thumb for the given progress and sets the track padding; getView calls it on
	 * each bind and the seek listener calls it while the user drags. The base bitmap is decoded
	 * and scaled once, and each thumb then gets its own mutable copy.
	 */
	final void styleSlider(SeekBar seekBar, int progress, String fishId) {
		float density = this.getContext().getResources().getDisplayMetrics().density;
		// Example: a density of 2.0 gives a 100 px thumb, and multi-step rows are then padded by
		// 100 + 16 = 116 px on each side.
		int thumbSize = (int)(50 * density);
		if (this.owner.fishBitmap == null) {
			Bitmap inputBitmap = BitmapFactory.decodeResource(this.owner.getResources(), R.drawable.glossy_lightgray_button);
			this.owner.fishBitmap = Bitmap.createScaledBitmap(inputBitmap, thumbSize, thumbSize, false);
		}
		SliderThumbDrawable sliderThumb = new SliderThumbDrawable(this.getContext(), this.owner.getResources(), this.owner.fishBitmap.copy(this.owner.fishBitmap.getConfig(), true), progress, fishId);
		seekBar.setThumb(sliderThumb);

		// adjust padding for slider based on the item type
		if (fishId.equals("starfish") || fishId.equals("moray_eel")) {
			// One-step rows pad by the thumb size alone and leave any count label untouched.
			seekBar.setPadding(thumbSize, 0, thumbSize, 0);
		}
		else {
			// inset the track to match the thumb
			int inset = thumbSize + (int)(8 * density);
			seekBar.setPadding(inset, 0, inset, 0);

			// position the count label next to the thumb
			FishRowTag tag = (FishRowTag)seekBar.getTag();
			if (tag.countLabel != null) {
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)tag.countLabel.getLayoutParams();
				Rect textBounds = sliderThumb.getBounds();
				// The label's left margin is the thumb's horizontal centre plus 30 px, and its
				// other margins are kept; a thumb value of -1 shows as a question mark.
				params.setMargins(textBounds.centerX() + 30, params.topMargin, params.rightMargin, params.bottomMargin);

				// update the count text
				tag.countLabel.setText(sliderThumb.getValue() == -1 ? "?" : Integer.toString(sliderThumb.getValue()));
			}
		}
	}


	/**
	 * Subtracts each list's size in turn to find the list and index for a flat position, and
	 * returns null past the end of all three. Example: with sizes 5, 3 and 2, position 6 is not
	 * below 5, so 1 remains and the result is secondItems[1].
	 */
	public PurchaseItem getFishItem(int position) {
		PurchaseItem result = null;

		// determine what type of fish this is, based on position
		if (position < PurchaseManager2.standardItems.size()) {
			result = (PurchaseItem)PurchaseManager2.standardItems.get(position);
		}
		else {
			position -= PurchaseManager2.standardItems.size();
			if (position < PurchaseManager2.secondItems.size()) {
				result = (PurchaseItem)PurchaseManager2.secondItems.get(position);
			}
			else {
				position -= PurchaseManager2.secondItems.size();
				if (position < PurchaseManager2.premiumItems.size()) {
					result = (PurchaseItem)PurchaseManager2.premiumItems.get(position);
				}
			}
		}

		return result;
	}


	@Override public int getCount() {
		// A null list counts as zero rows.
		int standardCount = PurchaseManager2.standardItems != null ? PurchaseManager2.standardItems.size() : 0;
		int secondCount   = PurchaseManager2.secondItems   != null ? PurchaseManager2.secondItems.size()   : 0;
		int premiumCount  = PurchaseManager2.premiumItems  != null ? PurchaseManager2.premiumItems.size()  : 0;

		return standardCount + secondCount + premiumCount;
	}


	@Override public int getItemViewType(int position) {
		PurchaseItem item = this.getFishItem(position);
		String fishId = item.getProductId();
		// Type 1 is the one-step layout; any value returned here must stay below the count from
		// getViewTypeCount.
		return fishId.equals("starfish") || fishId.equals("moray_eel") ? 1 : 0;
	}


	/**
	 * Two types, so ListView only hands a row a recycled view of the same layout.
	 */
	@Override public int getViewTypeCount() {
		return 2;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already has the layout for this type, so only a missing view is
		// inflated; everything below is rebound on every call.
		if (convertView == null) {
			int type = this.getItemViewType(position);
			LayoutInflater inflater = LayoutInflater.from(this.getContext());
			switch (type) {
				case 1:
					convertView = inflater.inflate(R.layout.fish_list_row2, parent, false);
					break;

				case 0:
				default:
					convertView = inflater.inflate(R.layout.fish_list_row, parent, false);
					break;
			}
		}

		// get the fish item
		PurchaseItem item = this.getFishItem(position);
		String fishId = item.getProductId();

		// get the base resources
		FishImageView image = (FishImageView)convertView.findViewById(R.id.fish_row_image);
		Resources resources = this.owner.getResources();

		// The icon is the bottom layer and the semi-transparent rectangle is drawn over it.
		Drawable[] resArray = { resources.getDrawable(item.getIconResId()), resources.getDrawable(R.drawable.semitransparent_rect) };
		LayerDrawable ld = new LayerDrawable(resArray);
		image.setImageDrawable(ld);
		image.setItemId(fishId);

		// set the onclick listener for the selectable area
		LinearLayout linearLayout = (LinearLayout)convertView.findViewById(R.id.fish_row_layout);
		linearLayout.setOnClickListener(this.rowClickListener);

		// get the title and set it
		TextView title = (TextView)convertView.findViewById(R.id.fish_row_title);
		title.setText(item.getTitle());

		// find the detail button
		Button detailButton = (Button)convertView.findViewById(R.id.fish_row_btn_detail);
		detailButton.setOnClickListener(this.rowClickListener);

		// set up the slider
		SeekBar slider = (SeekBar)convertView.findViewById(R.id.fish_row_slider);
		slider.setOnSeekBarChangeListener(this.seekListener);
		slider.bringToFront();

		// set the tag for the slider and click listeners
		FishRowTag rowTag = new FishRowTag(this.owner, fishId, position);
		// A fresh tag replaces the recycled view's old one, so the listeners see this position's
		// fish id and count label; pendingCommit and progress start at zero.
		rowTag.countLabel = (TextView)convertView.findViewById(R.id.fish_row_count);
		slider.setTag(rowTag);
		detailButton.setTag(rowTag);
		linearLayout.setTag(rowTag);

		// establish what our progress value is based on current owned count
		int owned = this.owner.queryFishCount(fishId);
		// Progress encoding: an owned count n above zero becomes n + 1, zero stays 0, and -1
		// becomes 1 unless totalCount equals purchasedCount, in which case it becomes 0. Example:
		// 3 owned gives progress 4.
		int progress = owned;
		if (owned > 0) {
			progress = owned + 1;
		}
		else if (owned == -1) {
			progress = this.owner.totalCount == this.owner.purchasedCount ? 0 : 1;
		}

		// configure the range of the slider
		if (fishId.equals("starfish") || fishId.equals("moray_eel")) {
			// One-step rows collapse any nonzero progress to 1, so an encoded 4 shows as 1.
			progress = progress == 0 ? 0 : 1;
			slider.setMax(1);
			slider.setSecondaryProgress(1);
		}
		else {
			int remaining = this.owner.getRemainingCount(fishId);
			// Multi-step range is 1 plus getRemainingCount, and the secondary progress is set to
			// the same value so it spans the whole track.
			slider.setMax(1 + remaining);
			slider.setSecondaryProgress(1 + remaining);
		}

		// configure the slider's image, padding, and progress value
		this.styleSlider(slider, progress, fishId);
		// The thumb and padding are set before the progress, and because this change is
		// programmatic the seek listener receives it with fromUser false.
		slider.setProgress(progress);
		return convertView;
	}

}
