package com.c.b.a;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push (GCM) client library's base service, which an app extends to receive what
 * the push host delivers: a message (a), a registration error (b), a new registration id (c) and
 * an unregistration (d). The host starts the app's declared service with one of the two actions.
 */
public abstract class a_2 extends Service {

	/** Action of a registration reply: "registration_id", "error" or "unregistered" extra. */
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	/** Action of a push message; its extras are the message's data. */
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	protected abstract void a(Context context, Intent intent);

	protected abstract void b(Context context, String errorId);

	protected abstract void c(Context context, String registrationId);

	protected abstract void d(Context context, String registrationId);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_REGISTRATION.equals(intent.getAction())) {
			// Unlike the GCM library, which by default retries SERVICE_NOT_AVAILABLE, this stub
			// passes every error straight to b.
			if (intent.getStringExtra("error") != null) {
				b(this, intent.getStringExtra("error"));
			} else if (intent.getStringExtra("unregistered") != null) {
				d(this, intent.getStringExtra("unregistered"));
			} else {
				c(this, intent.getStringExtra("registration_id"));
			}
		} else if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
			a(this, intent);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
