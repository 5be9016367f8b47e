/*
 * Checks that the sleep-mode preference controls the wake lock the aquarium activity creates. The
 * preference singleton is reset and set to mode 0 before the activity starts, so the lock begins
 * released. The test then reads the latest wake lock from the power manager shadow and changes the
 * mode: mode 1 ties the lock to the activity being resumed, and mode 2 ties it to the plugged
 * extra of the battery broadcasts that plugged sends.
 */
package com.meldaren.marineaquarium.app.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;

import com.meldaren.marineaquarium.app.MarineAquariumActivity;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WakeLockManagerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Every call reports a discharging status, so only the plugged extra varies; zero means no
	 * power source.
	 */
	private void plugged(int plugged) {
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
		// Runs the queued broadcast delivery on the main looper before the caller checks the lock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sleepModeDecidesWhenTheScreenStaysOn() {
		// Clears state left by other tests: the purchase context, the singleton's init state and
		// its private context field are all reset before mode 0 is stored.
		PurchaseManager2.appContext = null;
		AquariumPrefs.getInstance().deInit();
		ReflectionHelpers.setField(AquariumPrefs.getInstance(), "mContext", null);
		AquariumPrefs.getInstance().setSleepMode(0);
		ActivityController<MarineAquariumActivity> controller = Robolectric.buildActivity(
				MarineAquariumActivity.class, new Intent(Intent.ACTION_MAIN)
						.setClass(app, MarineAquariumActivity.class)).setup();
		// The assertions assume the activity acquires and releases this same instance, the most
		// recent one created during setup.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertFalse(lock.isHeld());

		// 1: held while the aquarium is shown.
		AquariumPrefs.getInstance().setSleepMode(1);
		assertTrue(lock.isHeld());
		// In mode 1, pausing releases the lock and resuming takes it again.
		controller.pause();
		assertFalse(lock.isHeld());
		controller.resume();
		assertTrue(lock.isHeld());

		// 2: held only while charging, following the battery broadcast.
		AquariumPrefs.getInstance().setSleepMode(2);
		// Mode 2 with no charging broadcast seen yet leaves the lock released.
		assertFalse(lock.isHeld());
		plugged(BatteryManager.BATTERY_PLUGGED_AC);
		assertTrue(lock.isHeld());
		plugged(0);
		assertFalse(lock.isHeld());
		// Puts mode 0 back so the stored value does not reach later tests in the process.
		AquariumPrefs.getInstance().setSleepMode(0);
	}
}
