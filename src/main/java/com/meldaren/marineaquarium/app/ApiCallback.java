/*
 * Stores the activity and hit type given at construction; it declares no methods of its own.
 */
package com.meldaren.marineaquarium.app;

class ApiCallback implements org.a.a.a.c {

	private final MarineAquariumActivity activity;
	private final String hitType;

	ApiCallback(MarineAquariumActivity activity, String hitType) {
		this.activity = activity;
		this.hitType = hitType;
	}

}
