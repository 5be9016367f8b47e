package com.tracking.sdk.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics service's tracker: logs each tracked event and keeps it, in order,
 * in place of sending it to the analytics server.
 */
public class AnalyticsTracker
{
	public static final List<String> tracked = new ArrayList<String>();

	public static void track(String event)
	{
		tracked.add(event);
		Log.i("AnalyticsTracker", "track " + event);
	}
}
