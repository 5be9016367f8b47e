package com.meldaren.marineaquarium.environment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.meldaren.marineaquarium.app.MarineAquariumActivity;
import com.meldaren.marineaquarium.app.preferences.AquariumPrefs;
import com.meldaren.marineaquarium.app.preferences.HeatAction;

/**
 * Applies the battery and heat rules of the optimize page to the running aquarium. The battery
 * broadcast gives the level and temperature; the first one read is the reference. A rule is met
 * when the level has dropped by its threshold in percent, or the temperature has risen by its
 * threshold in degrees, since the reference; the reference then moves to the current reading.
 * REMOVE_FISH takes one fish out, never going below the rule's minimum of fish, and STOP_MA ends
 * the app.
 */
public class EnvironmentMonitor extends BroadcastReceiver {

	private final MarineAquariumActivity activity;

	private int referenceLevel = -1;

	/**
	 * MIN_VALUE means no reading yet and is also the extra's default, so a broadcast without a
	 * temperature leaves the heat rule alone.
	 */
	private int referenceDegrees = Integer.MIN_VALUE;

	/**
	 * Fish taken out so far; getFishCount keeps the count the user chose.
	 */
	private int removed = 0;

	private boolean listening;

	public EnvironmentMonitor(MarineAquariumActivity activity) {
		this.activity = activity;
		// ACTION_BATTERY_CHANGED is sticky, so the current reading arrives soon after registering
		// and sets both references.
		activity.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		listening = true;
	}

	/**
	 * Stops watching the battery broadcast.
	 */
	public void stopAll() {
		if (listening) {
			listening = false;
			activity.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AquariumPrefs prefs = AquariumPrefs.getInstance();
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		// The temperature comes in tenths of a degree Celsius.
		int degrees = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.MIN_VALUE);

		if (level >= 0 && scale > 0) {
			// The level is scaled to percent; for example, level 45 of scale 50 gives 90.
			level = level * 100 / scale;
			// A rise only moves the reference up. With a reference of 80 and a threshold of 10, a
			// reading of 70 fires the rule.
			if (referenceLevel == -1 || level > referenceLevel) {
				referenceLevel = level;
			} else if (prefs.getBatteryEnabled() && referenceLevel - level >= prefs.getBatteryPrc()) {
				referenceLevel = level;
				apply(prefs.getBatteryAction(), prefs.getBatteryMin());
			}
		}
		// Once STOP_MA has run stopAll, listening is false, so the heat rule is skipped in the
		// same broadcast.
		if (degrees != Integer.MIN_VALUE && listening) {
			// Tenths are converted to whole degrees by truncation; for example, 372 gives 37.
			degrees = degrees / 10;
			if (referenceDegrees == Integer.MIN_VALUE || degrees < referenceDegrees) {
				referenceDegrees = degrees;
			} else if (prefs.getTemperatureEnabled() && degrees - referenceDegrees >= prefs.getTemperatureDeg()) {
				referenceDegrees = degrees;
				apply(prefs.getTemperatureAction(), prefs.getTemperatureMin());
			}
		}
	}

	private void apply(HeatAction action, int minimum) {
		if (action == HeatAction.STOP_MA) {
			stopAll();
			activity.finish();
		} else if (action == HeatAction.REMOVE_FISH) {
			// removed grows only when removeFish succeeds. With 10 fish and a minimum of 8, two
			// firings take fish out and the third does nothing.
			if (AquariumPrefs.getInstance().getFishCount() - removed > minimum
					&& AquariumPrefs.getInstance().removeFish()) {
				removed++;
				activity.resetView();
			}
		}
	}
}
