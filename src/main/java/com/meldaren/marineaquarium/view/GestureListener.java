/*
 * Turns gestures on an AquariumView into view changes. Scrolls become applyOffsets fractions, a
 * fling starts the view's scroller, and a new touch stops it. A single tap goes to the view's
 * ClickListener and a long press to the activity's cycleWireFrame. The scroller and last-position
 * fields are changed under the view's renderLock, as onDrawFrame reads them.
 */
package com.meldaren.marineaquarium.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.meldaren.marineaquarium.app.MarineAquariumActivity;

/**
 * Turns scroll, fling, tap and long press gestures into changes on an
 * AquariumView.
 */
public class GestureListener implements GestureDetector.OnGestureListener {

	final AquariumView view;

	public GestureListener(AquariumView view) {
		this.view = view;
	}

	public void notifyActivity() {
		// The view's context must be a MarineAquariumActivity, or this cast throws.
		MarineAquariumActivity activity = (MarineAquariumActivity) view
				.getContext();
		activity.cycleWireFrame();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		view.renderLock.lock();
		try {
			if (view.scroller != null) {
				view.scroller.abortAnimation();
			}

		} finally {
			view.renderLock.unlock();
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		view.renderLock.lock();
		try {
			view.lastX = e1.getX();
			view.lastY = e1.getY();
			if (view.scroller != null) {
				// Bounds over the whole int range keep a fling in any direction from being
				// clamped.
				view.scroller.fling((int) view.lastX, (int) view.lastY,
						(int) velocityX, (int) velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE,
						Integer.MIN_VALUE, Integer.MAX_VALUE);
			}
		} finally {
			view.renderLock.unlock();
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		notifyActivity();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// applyOffsets takes renderLock itself, so no lock is held here.
		view.applyOffsets(distanceX / view.width, distanceY / view.height, 0);

		return true;
	}

	@Override

	public void onShowPress(MotionEvent e) {
		// ignore
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (view.clickListener != null) {
			view.clickListener.onClick();
		}
		return false;
	}
}
