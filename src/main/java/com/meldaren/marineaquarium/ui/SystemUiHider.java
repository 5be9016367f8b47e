package com.meldaren.marineaquarium.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Hides the system bars a while after the last touch and lets a touch bring them back.
 */
public class SystemUiHider implements Runnable, View.OnSystemUiVisibilityChangeListener {

	/**
	 * Time the bars stay visible after a touch ends or after they reappear.
	 */
	static final long HIDE_DELAY_MILLIS = 3000;

	/**
	 * IMMERSIVE lets a swipe from the edge bring the bars back, so other touches do not clear the
	 * hidden state.
	 */
	static final int HIDDEN_FLAGS = View.SYSTEM_UI_FLAG_LOW_PROFILE
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE;

	private final View view;

	/**
	 * Main looper, so the hide runs on the UI thread whichever thread schedules it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public SystemUiHider(View view) {
		this.view = view;
	}

	/**
	 * Shows the bars while a finger is down.
	 */
	public void onTouchDown() {
		cancelScheduledHide();
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}

	/**
	 * Hides the bars again after the delay.
	 */
	public void onTouchUp() {
		scheduleHide();
	}

	public void cancelScheduledHide() {
		handler.removeCallbacks(this);
	}

	/**
	 * Follows the bars of the activity's window, hiding them whenever they come back.
	 */
	public void listenForUiChanges(Activity activity) {
		activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
		scheduleHide();
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		// The navigation bar is back, so it is hidden again after the delay.
		if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
			scheduleHide();
		}
	}

	@Override
	public void run() {
		view.setSystemUiVisibility(HIDDEN_FLAGS);
	}

	private void scheduleHide() {
		// Cancelling first keeps a single hide pending, and the delay counts from the latest
		// event.
		cancelScheduledHide();
		handler.postDelayed(this, HIDE_DELAY_MILLIS);
	}
}
