/*
 * Sends battery broadcasts to a started aquarium activity and checks the optimize rules it loaded.
 * A drop in battery level removes one fish from the stored list and refreshes the view. A
 * temperature rise with the STOP_MA action finishes the activity. A minimum fish count set high
 * stops any removal. startWithRules writes the rules through the preference singleton and releases
 * it before the activity is built, so the activity loads them from storage. The fish list is read
 * from the singleton's private fish field by reflection.
 */
package com.meldaren.marineaquarium.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.meldaren.marineaquarium.RendererState;
import com.meldaren.marineaquarium.app.MarineAquariumActivity;
import com.meldaren.marineaquarium.app.preferences.AquariumPrefs;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnvironmentMonitorTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Stores the optimize page's rules, then starts the app in a new process that loads them. */
	private MarineAquariumActivity startWithRules(String batteryMin) {
		PurchaseManager2.appContext = null;
		AquariumPrefs prefs = AquariumPrefs.getInstance();
		prefs.deInit();
		// Purchase state is initialised before init so the singleton can be written to for this
		// test's application.
		PurchaseManager2.initPurchaseState(app);
		prefs.init(app, true);
		String[][] rules = {
				{ "Prefs_optimize_battery_enabled", "true" }, { "Prefs_optimize_battery_prc", "2" },
				{ "Prefs_optimize_battery_min", batteryMin }, { "Prefs_optimize_battery_action", "0" },
				{ "Prefs_optimize_heat_enabled", "true" }, { "Prefs_optimize_heat_deg", "3" },
				{ "Prefs_optimize_heat_min", "3" }, { "Prefs_optimize_heat_action", "STOP_MA" } };
		for (String[] rule : rules) {
			// Each rule is stored under the ordinal of its Prefs constant; valueOf throws if a key
			// name matches no constant.
			prefs.updatePrefs(AquariumPrefs.Prefs.valueOf(rule[0]).ordinal(), rule[1]);
		}
		// Releasing the singleton after writing makes the activity's start load the stored rules
		// instead of reusing this instance.
		prefs.deInit();
		ReflectionHelpers.setField(prefs, "mContext", null);
		Intent intent = new Intent(Intent.ACTION_MAIN).setClass(app, MarineAquariumActivity.class);
		return Robolectric.buildActivity(MarineAquariumActivity.class, intent).setup().get();
	}

	/**
	 * Level over a scale of 100 is the percentage; temperature is in tenths of a degree, so 300 is
	 * 30.0 and 330 is 33.0.
	 */
	private void battery(int level, int tenthsOfDegree) {
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String fishNames() {
		// The names come back as one string; the test below treats '?' as the separator between
		// entries.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(AquariumPrefs.getInstance(), "fish"), "names");
	}

	@Test
	public void batteryDropRemovesFishAndHeatStopsTheApp() {
		MarineAquariumActivity activity = startWithRules("3");
		String fish = fishNames();
		// Counts preference updates pushed to the view before any reading, so the single reset
		// caused later can be detected.
		float updates = RendererState.of(ReflectionHelpers.getField(activity, "aquariumView"), RendererState.PREFS_UPDATES);
		battery(60, 300);
		// 59 is one percent below the first reading of 60, under the rule's 2, so the fish list
		// stays the same.
		battery(59, 300);
		assertEquals(fish, fishNames());

		// Two percent down from the first reading: one fish goes and the view is reset.
		battery(58, 300);
		// The first entry, up to the first '?', is the one removed.
		assertEquals(fish.substring(fish.indexOf('?') + 1), fishNames());
		assertEquals(updates + 1, RendererState.of(ReflectionHelpers.getField(activity, "aquariumView"), RendererState.PREFS_UPDATES), 0);
		assertFalse(activity.isFinishing());

		// Three degrees warmer: STOP_MA ends the app.
		battery(58, 330);
		// 330 is three degrees above the 300 of the earlier readings, which meets the heat rule's
		// 3.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noFishGoBelowTheRuleMinimum() {
		// With a minimum of 999, even the ten-point drop from 60 to 50, far past the rule's 2,
		// must leave the list unchanged; the temperature stays at 300, so the heat rule has
		// nothing to react to.
		MarineAquariumActivity activity = startWithRules("999");
		String fish = fishNames();
		battery(60, 300);
		battery(50, 300);
		assertEquals(fish, fishNames());
		assertFalse(activity.isFinishing());
	}
}
