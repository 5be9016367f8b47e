/*
 * Turns touches on the aquarium view into gesture state kept on the activity. A one-finger down
 * records the start time and position. A two-finger move records where the second finger started
 * and tracks its height. Lifting the finger decides dev mode and a possible back action. Returning
 * false leaves the view's own touch handling in place.
 */
package com.meldaren.marineaquarium.app;

import android.view.MotionEvent;
import android.view.View;

class AquariumTouchListener implements View.OnTouchListener {

	private final MarineAquariumActivity activity;

	AquariumTouchListener(MarineAquariumActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int touchCount = event.getPointerCount();
		// With one pointer, or more than two, only pointer 0 is read and the second-pointer
		// coordinates stay at 0.
		float c1x = 0.0f, c1y = 0.0f, c2x = 0.0f, c2y = 0.0f;

		if(touchCount == 2) {
			c1x = event.getX(0);
			c1y = event.getY(0);
			c2x = event.getX(1);
			c2y = event.getY(1);
		} else {
			c1x = event.getX(0);
			c1y = event.getY(0);
		}

		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(activity.systemUiHider != null) activity.systemUiHider.onTouchDown();
			if(touchCount == 1) {
				activity.touchStartTime = System.currentTimeMillis();
				activity.firstStartX = c1x;
				activity.firstStartY = c1y;
			}
			break;
		case MotionEvent.ACTION_UP:
			activity.showDebugOverlay = false;
			activity.devModeReady = activity.shouldIgnoreTouch(activity.firstStartX, activity.firstStartY);
			if(activity.systemUiHider != null) activity.systemUiHider.onTouchUp();

			// -1 in both second-start fields means no two-finger move was captured, so the back
			// action needs a prior two-finger swipe plus a quick flick.
			if(activity.secondStartX != -1 && activity.secondStartY != -1
					&& activity.isQuickFlick(c1x, c1y)) {
				activity.onBackPressed();
			}

			activity.resetTouchState();

			break;
		case MotionEvent.ACTION_MOVE:
			if( touchCount == 2 ) {
				// capture the context of the first valid 2-pointer touch
				if(activity.secondStartX == -1 && activity.secondStartY == -1) {
					activity.secondStartX = c2x;
					activity.secondStartY = c2y;
				}

				activity.secondCurrentY = c2y;

				if(! activity.isSwipeDown(c1x, c1y, c2x, c2y)) {
					// Once the movement stops matching a swipe down, the captured state is reset, so
					// the gesture has to start again.
					activity.resetTouchState();
				}
			}
			break;
		}
		return false;
	}

}
