package com.c.b.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the push (GCM) host's registrar: registers the app for a sender and hands the
 * reply to the push service the app declares for the registration action in its manifest (with
 * its package as category). The id is made once per sender and kept, as the host keeps it; with
 * no network the reply is the host's "SERVICE_NOT_AVAILABLE" error.
 */
public final class c {

	private c() {
	}

	public static void a(Context context, String senderId) {
		String packageName = context.getPackageName();
		Intent reply = new Intent(a_2.ACTION_REGISTRATION);
		reply.addCategory(packageName);
		reply.setPackage(packageName);
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(reply, 0);
		if (services == null || services.isEmpty()) {
			Log.w("PushRegistrar", "no push service declared for " + packageName);
			return;
		}
		reply.setClassName(packageName, services.get(0).serviceInfo.name);

		NetworkInfo network = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			reply.putExtra("error", "SERVICE_NOT_AVAILABLE");
		} else {
			SharedPreferences ids = context.getSharedPreferences("push_registrar", Context.MODE_PRIVATE);
			String id = ids.getString(senderId, null);
			if (id == null) {
				// A random UUID made on the device takes the place of the id the push server would
				// issue.
				id = UUID.randomUUID().toString();
				ids.edit().putString(senderId, id).commit();
			}
			reply.putExtra("registration_id", id);
		}
		Log.i("PushRegistrar", "register " + packageName + " for " + senderId + " -> "
				+ reply.getComponent().getClassName());
		context.startService(reply);
	}
}
