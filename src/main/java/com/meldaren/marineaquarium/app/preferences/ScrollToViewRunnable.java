/*
 * Runnable that smoothly scrolls a ScrollView to a stored vertical offset, keeping x at 0, and
 * then focuses an optional view.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.view.View;
import android.widget.ScrollView;

class ScrollToViewRunnable implements Runnable {

    final PreferencesActivity activity;
    final ScrollView scrollView;
    final View focusView;
    final Integer scrollY;

    ScrollToViewRunnable(PreferencesActivity a, ScrollView v, Integer y, View f) {
        activity = a;
		scrollView = v;
		scrollY = y;
		focusView = f;
	}//~constructor

	public void run() {
        // scrollY is unboxed here, so it must not be null; focusView may be.
        scrollView.smoothScrollTo(0, scrollY);
        if(focusView != null) {
            focusView.requestFocus();
        }//~if
    }//~method run
}
