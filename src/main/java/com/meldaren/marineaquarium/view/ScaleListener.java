/*
 * Applies pinch gestures to an AquariumView, keeping its cumulative scale within 0.1 to 5.0.
 */
package com.meldaren.marineaquarium.view;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final AquariumView view;

	ScaleListener(AquariumView view) {
		this.view = view;
	}

	@Override
	public boolean onScale(final ScaleGestureDetector detector) {
		float newScale = view.scale * detector.getScaleFactor();
		// limit min/max scale
		newScale = Math.max(0.1f, Math.min(newScale, 5.0f));
		// Becomes the clamped change: scale 4.8 times 1.1 gives 5.28, clamps to 5.0, and leaves
		// 0.2 to add and send.
		newScale -= view.scale;
		view.scale += newScale;

		view.applyOffsets(0, 0, newScale);

		return true;
	}
}
