package com.meldaren.marineaquarium.app.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;

import com.meldaren.marineaquarium.app.preferences.AquariumPrefs.clockMode;
import com.meldaren.marineaquarium.purchase.PurchaseDatabase;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;
import com.meldaren.marineaquarium.purchase.PurchaseState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AquariumPrefsTest {
	private final AquariumPrefs prefs = AquariumPrefs.getIntance();
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The app sets up the purchase state before the aquarium loads the settings.
		PurchaseManager2.initPurchaseState(app);
		restart();
	}

	@After
	public void tearDown() {
		prefs.deInit();
	}

	/** Closes the database, puts every value in memory back to its default (nothing is written
	 * while the database is closed) and loads the stored values again. */
	private void restart() {
		prefs.deInit();
		prefs.bubbles.reset();
		prefs.panning.reset();
		prefs.clock.display.reset();
		prefs.tank.reset();
		prefs.backgrounds.reset();
		prefs.wireframe.reset();
		prefs.wirecolor.reset();
		prefs.digitalclockwirecolor.reset();
		prefs.optimize.setDefaults();
		prefs.wallpaper.resetOrientation();
		prefs.performance.performance = 0;
		prefs.swap = new SwapPrefs(prefs);
		prefs.init(app);
	}

	@Test
	public void everySettingFamilySurvivesRestart() {
		prefs.bubbles.setOnOff(false);
		prefs.bubbles.setLevel((short) 55);
		prefs.panning.setAutomode(false);
		prefs.panning.setSpeed(40);
		prefs.clock.display.setClockMode(clockMode.cycle_clockMode);
		prefs.clock.display.setHours24(true);
		prefs.clock.display.setCycleDelay(70);
		prefs.tank.setCrystal(false);
		prefs.backgrounds.specs[2].setEnabled(true);
		prefs.backgrounds.specs[2].setDuration(45);
		prefs.backgrounds.specs[2].sections[1].setColor(Color.RED);
		prefs.wirecolor.setColor(Color.GREEN);
		prefs.digitalclockwirecolor.setColor(Color.BLUE);
		prefs.optimize.batteryPrefs.setPercent((short) 20);
		prefs.optimize.heatPrefs.setAction(HeatAction.REMOVE_FISH);
		prefs.performance.setPerformance(30);
		prefs.wallpaper.setOrientation((short) 2);
		prefs.setWireFrame(2);

		restart();

		assertFalse(prefs.isBubbleOn());
		assertEquals(55, prefs.getBubbleVolume());
		assertFalse(prefs.panning.getAutomode());
		assertEquals(40, prefs.panning.getSpeed());
		assertEquals(clockMode.cycle_clockMode, prefs.clock.display.getClockMode());
		assertTrue(prefs.clock.display.getHours24());
		assertEquals(70, prefs.clock.display.getCycleDelay());
		assertFalse(prefs.tank.getCrystal());
		assertTrue(prefs.backgrounds.specs[2].getEnabled());
		assertEquals(45f, prefs.backgrounds.specs[2].duration, 0f);
		assertEquals(Color.RED, prefs.backgrounds.specs[2].sections[1].getColor());
		assertEquals(Color.GREEN, prefs.wirecolor.getColor());
		assertEquals(Color.BLUE, prefs.digitalclockwirecolor.getColor());
		assertEquals(20, prefs.getBatteryPrc());
		assertEquals(HeatAction.REMOVE_FISH, prefs.getTemperatureAction());
		assertEquals(30, prefs.getPerformanceSleepTime());
		assertEquals(2, prefs.getWallpaperOrienation());
		assertEquals(2, prefs.getWireFrame());
	}

	@Test
	public void wireframeKeepsClockAndCrystalInSwap() {
		prefs.clock.display.setClockMode(clockMode.analog_clockMode);
		prefs.clock.display.setHours24(true);
		prefs.clock.display.setCycleClocks(true);

		// Crystal with the digital clock: wireframe shows the digital clock and stops cycling.
		prefs.setWireFrame(1);
		assertEquals(clockMode.digital_clockMode, prefs.clock.display.getClockMode());
		assertFalse(prefs.clock.display.getCycleClocks());
		assertTrue(prefs.tank.getCrystal());

		// The swap is read back from the database and restored when wireframe ends.
		restart();
		prefs.setWireFrame(0);
		assertEquals(clockMode.analog_clockMode, prefs.clock.display.getClockMode());
		assertTrue(prefs.clock.display.getHours24());
		assertTrue(prefs.clock.display.getCycleClocks());
		assertTrue(prefs.tank.getCrystal());

		// Crystal without the digital clock: wireframe turns crystal and clock off.
		prefs.clock.display.setClockDigital(false);
		prefs.setWireFrame(1);
		assertFalse(prefs.tank.getCrystal());
		assertEquals(clockMode.none_clockMode, prefs.clock.display.getClockMode());
		prefs.setWireFrame(0);
		assertTrue(prefs.tank.getCrystal());
		assertEquals(clockMode.analog_clockMode, prefs.clock.display.getClockMode());
	}

	@Test
	public void resetAllStoresDefaultsAndRandomFish() {
		PurchaseDatabase db = new PurchaseDatabase(app);
		db.savePurchase("order1", "yellow_tang", PurchaseState.PURCHASED, 1L, "", 3);
		db.close();
		prefs.bubbles.setLevel((short) 80);
		prefs.clock.display.setCycleDelay(90);
		prefs.backgrounds.specs[0].sections[0].setColor(Color.RED);
		prefs.optimize.batteryPrefs.setEnabled(true);
		prefs.wallpaper.setOrientation((short) 1);
		PreferencesActivity.activityContext = app;

		new ResetAllClickListener(null, app).onClick(null, DialogInterface.BUTTON_POSITIVE);
		restart();

		assertEquals(0, prefs.getBubbleVolume());
		assertEquals(30, prefs.clock.display.getCycleDelay());
		assertEquals(Color.argb(255, 70, 130, 204), prefs.backgrounds.specs[0].sections[0].getColor());
		assertFalse(prefs.getBatteryEnabled());
		assertEquals(-1, prefs.getWallpaperOrienation());
		db = new PurchaseDatabase(app);
		Cursor cursor = db.queryPurchased("yellow_tang");
		cursor.moveToFirst();
		assertEquals(-1, cursor.getInt(5));
		cursor.close();
		db.close();
	}

	@Test
	public void everySetterNotifiesObservers() {
		final int[] count = {0};
		IObserver observer = () -> count[0]++;
		Runnable[] setters = {
			() -> prefs.bubbles.setOnOff(false),
			() -> prefs.panning.setSpeed(3),
			() -> prefs.clock.display.setCycleDelay(20),
			() -> prefs.tank.setCrystal(false),
			() -> prefs.backgrounds.specs[1].setEnabled(true),
			() -> prefs.backgrounds.specs[1].sections[0].setColor(1),
			() -> prefs.wireframe.setWireFrame(2),
			() -> prefs.digitalclockcolor.setColor(2),
			() -> prefs.fish.setInfoCount((short) 4)};
		prefs.Attach(observer);
		try {
			for (int i = 0; i < setters.length; i++) {
				setters[i].run();
				assertEquals(i + 1, count[0]);
			}
		} finally {
			prefs.Detach(observer);
		}
	}
}
