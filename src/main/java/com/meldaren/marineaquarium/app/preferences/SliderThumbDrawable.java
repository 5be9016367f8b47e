package com.meldaren.marineaquarium.app.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import com.acrodea.fisi.R;

/**
 * Thumb drawable that paints a level number, or "?", onto its bitmap before drawing.
 */
class SliderThumbDrawable extends BitmapDrawable {

	private Paint paint;
	private String text;
	private int value;
	private String fishName;
	
	Rect bounds = new Rect();
	
	public SliderThumbDrawable(Context context, Resources resources, Bitmap bitmap, int value, String fishName) {
		super(resources, bitmap);
		this.paint = new Paint();
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setTypeface( Typeface.create( Typeface.DEFAULT, Typeface.BOLD ) );		

		this.paint.setColor(resources.getColor(R.color.seekbar_thumb_text));
		int textSize = resources.getDimensionPixelSize(R.dimen.slider_thumb_text_size);
		this.paint.setTextSize(textSize);
		this.fishName = fishName;
		setValue(value);
	}
	public int getValue() {
		return this.value;
	}
	/**
	 * For example level 3 is shown as 2 and level 0 stays 0; for starfish and moray eel any
	 * nonzero level, negatives included, becomes 1.
	 */
	public void setValue(int value) {
		// The stored value is not the level passed in but the value shown on the thumb:
		// for most fish level 1 is shown as "?" and higher levels are shown one lower;
		// starfish and moray eel only show 0 or 1.
		if ( (!fishName.equals("starfish"))&& (!fishName.equals("moray_eel")) ) {
			if (value == 1) {
				value = -1;
			} else if (value > 0) {
				value--;		
			}
		} else { //special cases for starfish and moray_eel
			if (value != 0) {
				value = 1;			
			}
		}
		this.value = value;
		this.text = Integer.toString(value);
		// Level -1 is shown as "?", whether it came from level 1 or was passed in directly.
		if (text.equals("-1")) {
			text = "?";
		}
		// Bounds are measured once per value so that draw can center the text without measuring
		// again.
		this.paint.getTextBounds(this.text, 0, this.text.length(), this.bounds);
	}
	@Override
	public void draw(Canvas canvas) {
		// Text is painted into this thumb's own bitmap on every draw, on top of any earlier text.
		Canvas canvasImage = new Canvas (this.getBitmap());
		// Centered with a fixed five-pixel shift to the left; the baseline sits half the text
		// height below the middle.
		canvasImage.drawText(text, canvasImage.getWidth()/2-this.bounds.width()/2-5, canvasImage.getHeight()/2+this.bounds.height()/2, this.paint);
        super.draw(canvas);
	}

	@Override
	public void setAlpha(int alpha) {
		// ignore
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// ignore
	}
	

}
