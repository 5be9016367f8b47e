/*
 * Robolectric tests for AquariumPrefs persistence. Each test first sets up the purchase state with
 * prepare() and then changes the shared singleton through its nested setting groups. reloadPrefs()
 * makes it read the database again, so an assertion after it passes only if the value was stored.
 * The wireframe test checks that entering wireframe swaps the clock and crystal settings and that
 * leaving it restores them, even across a reload. tearDown deInits the singleton so the next test
 * starts uninitialised.
 */
package com.meldaren.marineaquarium.app.preferences;

import static com.meldaren.marineaquarium.app.preferences.PreferencesActivityTest.prepare;
import static com.meldaren.marineaquarium.app.preferences.PreferencesActivityTest.reloadPrefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.meldaren.marineaquarium.app.preferences.AquariumPrefs.clockMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AquariumPrefsTest {
	/**
	 * The app-wide singleton; every test changes the same instance, and tearDown deInits it.
	 */
	private final AquariumPrefs prefs = AquariumPrefs.getInstance();

	@Before
	public void setUp() {
		// The app sets up the purchase state before the aquarium loads the settings.
		prepare();
	}

	@After
	public void tearDown() {
		prefs.deInit();
	}

	@Test
	public void everySettingFamilySurvivesRestart() {
		// One setter from each group, down to a single section inside a background spec, so a
		// group that fails to save shows up as its own failed assertion.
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

		// Everything below is read back from the database rather than from the values just set in
		// memory.
		reloadPrefs();

		assertFalse(prefs.isBubbleOn());
		assertEquals(55, prefs.getBubbleVolume());
		assertFalse(prefs.panning.getAutomode());
		assertEquals(40, prefs.panning.getSpeed());
		assertEquals(clockMode.cycle_clockMode, prefs.clock.display.getClockMode());
		assertTrue(prefs.clock.display.getHours24());
		assertEquals(70, prefs.clock.display.getCycleDelay());
		assertFalse(prefs.tank.getCrystal());
		assertTrue(prefs.backgrounds.specs[2].getEnabled());
		// duration is read as a float field, since this test uses no getter for it.
		assertEquals(45f, prefs.backgrounds.specs[2].duration, 0f);
		assertEquals(Color.RED, prefs.backgrounds.specs[2].sections[1].getColor());
		assertEquals(Color.GREEN, prefs.wirecolor.getColor());
		assertEquals(Color.BLUE, prefs.digitalclockwirecolor.getColor());
		assertEquals(20, prefs.getBatteryPrc());
		assertEquals(HeatAction.REMOVE_FISH, prefs.getTemperatureAction());
		assertEquals(30, prefs.getPerformanceSleepTime());
		assertEquals(2, prefs.getWallpaperOrientation());
		assertEquals(2, prefs.getWireFrame());
	}

	@Test
	public void fishTotalFromPurchasesSurvivesRestart() {
		// the first start found countable fish purchased: their count is the fish total
		assertEquals(prefs.checkDisplayFishCount(), prefs.getFishCount());
		reloadPrefs();
		assertEquals(prefs.checkDisplayFishCount(), prefs.getFishCount());
	}

	@Test
	public void wireframeKeepsClockAndCrystalInSwap() {
		prefs.clock.display.setClockMode(clockMode.analog_clockMode);
		// Hours24 and cycling are turned on first, so the wireframe swap has something to override
		// and later restore.
		prefs.clock.display.setHours24(true);
		prefs.clock.display.setCycleClocks(true);

		// Crystal with the digital clock: wireframe shows the digital clock and stops cycling.
		prefs.setWireFrame(1);
		assertEquals(clockMode.digital_clockMode, prefs.clock.display.getClockMode());
		assertFalse(prefs.clock.display.getCycleClocks());
		assertTrue(prefs.tank.getCrystal());

		// The swap is read back from the database and restored when wireframe ends.
		reloadPrefs();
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
}
