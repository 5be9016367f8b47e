/*
 * run builds an org.a.a.a.a.b from the stored URL and passes it, with the callback, to a new
 * org.a.a.d.a.b. Any exception is caught and only a fixed message is logged.
 */
package com.meldaren.marineaquarium.app;

import android.util.Log;

class ApiRequestThread extends Thread {

	private final MarineAquariumActivity activity;
	private final String requestUrl;
	private final org.a.a.a.c callback;

	ApiRequestThread(MarineAquariumActivity activity, String requestUrl, org.a.a.a.c callback) {
		this.activity = activity;
		this.requestUrl = requestUrl;
		this.callback = callback;
	}

	public void run() {
		try {
			org.a.a.d.a.b client = new org.a.a.d.a.b();
			org.a.a.a.a.b request = new org.a.a.a.a.b(requestUrl);
			client.a(request, callback);
		} catch (Exception e) {
			Log.e("ERROR", "Exception");
		}
	}
}
