/*
 * Measures to the full width offered and a height that keeps the drawable's aspect ratio; for
 * example, a 200x100 image given 400px of width measures 400x200. With no drawable it measures
 * 0x0. Any exception falls back to the standard ImageView measuring. itemId is a plain string
 * carried with the view.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FishImageView extends ImageView {
    String itemId;
	public FishImageView(Context context) {
		super(context);
	}

	public FishImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FishImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public String getItemId() {
		return itemId;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			Drawable d = getDrawable();
			if (d == null) {
				setMeasuredDimension(0, 0);
			} else {

				float imageAspectRatio = d.getIntrinsicWidth() / (float) d.getIntrinsicHeight();

				int width = MeasureSpec.getSize(widthMeasureSpec);
				setMeasuredDimension(width, (int) (width / imageAspectRatio));
			}
		} catch (Exception e) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
}
