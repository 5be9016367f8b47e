/*
 * Dispatches broadcasts whose action is the app package name plus a suffix. A registration result
 * carrying "regid" is handed to the activity's registerPush; one without it calls c.a again, up to
 * three times in a row. A message broadcast passes its "message" extra to the activity's
 * handleNotification.
 */
package com.meldaren.marineaquarium.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.c.b.a.c;
import com.meldaren.marineaquarium.app.MarineAquariumActivity;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * Set by every constructor call, so it holds the most recently created receiver until
	 * clearInstance empties it.
	 */
	private static PushReceiver instance;

	/**
	 * Static, so the count survives across receiver instances: null responses at counts 0, 1 and 2
	 * retry, and the fourth resets to 0 without retrying.
	 */
	private static int retryCount = 0;
	
	public PushReceiver() {
		instance = this;
	}
	
	public static PushReceiver getInstance() {
		return instance;
	}
	
	public static void clearInstance() {
		instance = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		Log.w("onReceive packageName : ", context.getApplicationInfo().packageName);
        
		if (intent.getAction().compareTo(context.getApplicationInfo().packageName + ".registed") == 0) {
			String registrationResponse = extras.getString("regid");
			if (registrationResponse == null) {
				// retry registration a few times before giving up
				if (retryCount < 3) {
					retryCount++;
					
					c.a(context, "YOUR_SENDER_ID");
				}
				else {
					retryCount = 0;					
				}
			}
			else{
				retryCount = 0;
				// The receiver must be registered with a MarineAquariumActivity context, or this
				// cast throws ClassCastException.
				MarineAquariumActivity activity = (MarineAquariumActivity) context;
				activity.registerPush(registrationResponse);
			}
		}
		else if (intent.getAction().compareTo(context.getApplicationInfo().packageName + ".unregisted") == 0) {

		}
		else if (intent.getAction().compareTo(context.getApplicationInfo().packageName + ".message") == 0) {
			
			String message = extras.getString("message");
			
			MarineAquariumActivity activity = (MarineAquariumActivity) context;
			
			activity.handleNotification(message);
		}
	}
}
