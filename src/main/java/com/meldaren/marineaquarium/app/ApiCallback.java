package com.meldaren.marineaquarium.app;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

/**
 * Keeps the activity and request URL for a response callback.
 */
class ApiCallback implements ResponseHandler<Void> {

	private final MarineAquariumActivity activity;
	private final String hitType;

	ApiCallback(MarineAquariumActivity activity, String hitType) {
		this.activity = activity;
		this.hitType = hitType;
	}

	/** The client reads and releases the response itself. */
	public Void handleResponse(HttpResponse response) {
		return null;
	}

}
