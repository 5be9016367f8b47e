package com.tapjoy;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Hashtable;
import java.util.UUID;

/**
 * Stand-in for the Tapjoy offer wall SDK's connection. The balance of the offer wall's currency
 * is kept in the app's preferences; it starts with no points, and only award, a test's own call,
 * adds points (the offers themselves cannot be had here). Spending fails with "Balance too low"
 * when the balance does not cover the amount.
 */
public class g
{
	private static final String CURRENCY_NAME = "Coins";
	private static g instance = null;

	private final String appId;
	private SharedPreferences store;
	private int reportedPoints;
	private t earnedNotifier = null;
	/** How many times the offer list was asked for. */
	public int offersShown = 0;

	private g(Context context, String appId)
	{
		this.appId = appId;
		store = context.getSharedPreferences("tapjoy_" + appId, Context.MODE_PRIVATE);
		reportedPoints = store.getInt("points", 0);
	}

	/**
	 * Opens a session for the app id; the secret key and flags are not needed by the stand-in.
	 */
	public static void a(Context context, String appId, String secretKey, Hashtable flags)
	{
		instance = new g(context, appId);
	}

	public static g a()
	{
		return instance;
	}

	/**
	 * Reports the balance, telling the earned points notifier first of the points earned since
	 * the last report.
	 */
	public void a(ae listener)
	{
		int points = store.getInt("points", 0);
		int earned = points - reportedPoints;
		reportedPoints = points;
		if (earned > 0 && earnedNotifier != null) {
			earnedNotifier.a(earned);
		}
		listener.a(CURRENCY_NAME, points);
	}

	public void a(int amount, af listener)
	{
		int points = store.getInt("points", 0);
		if (amount > points) {
			listener.b("Balance too low");
			return;
		}
		points -= amount;
		store.edit().putInt("points", points).commit();
		reportedPoints = points;
		listener.b(CURRENCY_NAME, points);
	}

	public void a(t notifier)
	{
		earnedNotifier = notifier;
	}

	/**
	 * The user id the offer wall knows this install by, made once and kept.
	 */
	public String b()
	{
		String userId = store.getString("user_id", null);
		if (userId == null) {
			userId = UUID.randomUUID().toString();
			store.edit().putString("user_id", userId).commit();
		}
		return userId;
	}

	/**
	 * Shows the offer list; the stand-in has no offers to show, so it logs and counts the request.
	 */
	public void c()
	{
		offersShown++;
		Log.i("Tapjoy", "offers shown for " + appId);
	}

	/**
	 * Ends the session.
	 */
	public void d()
	{
		earnedNotifier = null;
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * Awards points as a completed offer would; called by tests only.
	 */
	public void award(int amount)
	{
		store.edit().putInt("points", store.getInt("points", 0) + amount).commit();
	}
}
