package com.meldaren.marineaquarium.app;

import android.util.Log;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ApiRequestThread extends Thread {

	private final MarineAquariumActivity activity;
	private final String requestUrl;
	private final ResponseHandler<?> callback;

	ApiRequestThread(MarineAquariumActivity activity, String requestUrl, ResponseHandler<?> callback) {
		this.activity = activity;
		this.requestUrl = requestUrl;
		this.callback = callback;
	}

	/**
	 * Runs the request on this thread. Any failure is logged only as a plain "Exception" line,
	 * with no details or stack trace.
	 */
	public void run() {
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(requestUrl);
			client.execute(request, callback);
		} catch (Exception e) {
			Log.e("ERROR", "Exception");
		}
	}
}
