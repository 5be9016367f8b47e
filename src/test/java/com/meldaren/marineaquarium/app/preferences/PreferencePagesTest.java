/*
 * Drives each settings page through its real widgets and checks both what the page shows and what
 * AquariumPrefs holds, first live and then after reloadPrefs has closed, reset and reopened the
 * settings store. setUp prepares purchase and settings state with the shared helpers of
 * PreferencesActivityTest, attaches a counting observer to the AquariumPrefs singleton and starts
 * PreferencesActivity with the onApp extra. tearDown detaches the observer and closes the store so
 * the next test starts from defaults. Each test opens one page by its grid position and acts on it
 * through clicks, slider progress or colour-dialog buttons. It then asserts values that survive a
 * reload only if they were written to storage.
 */
package com.meldaren.marineaquarium.app.preferences;

import static com.meldaren.marineaquarium.app.preferences.PreferencesActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.Screenshots;
import com.meldaren.marineaquarium.purchase.PurchaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings pages, each opened from the grid of PreferencesActivity started as the app does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreferencePagesTest {
	/**
	 * The one shared singleton that reloadPrefs resets and reloads, so its fields read after a
	 * reload show stored values.
	 */
	private final AquariumPrefs prefs = AquariumPrefs.getInstance();
	private PreferencesActivity activity;
	/**
	 * Counts change notifications from prefs; the panning test zeroes it just before the steps it
	 * measures.
	 */
	private int notifications;
	private final IObserver observer = new IObserver() {
		public void notifyChanged() {
			notifications++;
		}
	};

	@Before
	public void setUp() {
		prepare();
		// Attached before the activity starts, so changes made while pages are built are counted
		// as well.
		prefs.Attach(observer);
		activity = start(PreferencesActivity.class, new Intent()).get();
	}

	@After
	public void tearDown() {
		// The singleton outlives the test, so an observer left attached would keep counting into
		// later tests; deInit then closes the store.
		prefs.Detach(observer);
		prefs.deInit();
	}

	/**
	 * The generic return lets callers assign to any view type without a cast; it searches the
	 * activity's current window, which holds the page now open.
	 */
	private <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	/**
	 * Opens a new PurchaseDatabase and moves to the first row for the fish; callers read column 4
	 * of it before and after slider taps.
	 */
	private static Cursor fishRow(String fishId) {
		Cursor c = new PurchaseDatabase(RuntimeEnvironment.getApplication()).queryPurchased(fishId);
		c.moveToFirst();
		return c;
	}

	/** Taps the slider at x, as a finger does inside the scrolling list. */
	private static void tap(SeekBar slider, float x) {
		// Both events share the down time t, the up comes 50 ms later at the same x and at y 5, so
		// the slider sees a short tap rather than a drag; x 0 hits the left end and width minus 1
		// the right end.
		long t = SystemClock.uptimeMillis();
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
	}

	/** Opens the colour picker of a swatch, moves its red bar to 255 and presses the button. */
	private static void pickRed(View swatch, int button) {
		// The swatch click opens the picker, which becomes the latest AlertDialog read on the next
		// line.
		swatch.performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) picker.findViewById(R.id.SeekBarR)).setProgress(255);
		// The positive button keeps the picked colour and the negative one drops it, as the
		// wireframe test checks.
		clickDialogButton(button);
	}

	@Test
	public void fishPageSetsDisplayCountsAndOpensDetail() {
		// The cast fails the test if the FISH position shows a view of another type.
		FishPreferenceView page = (FishPreferenceView) open(activity, FISH);
		TextView title = view(R.id.fish_count_title);
		Screenshots.save(activity.getWindow().getDecorView(), "preferences-fish.png");

		// All-off stores 0 for every fish, and the title count follows at once.
		view(R.id.alloffBtn).performClick();
		assertEquals(0, page.queryFishCount("achilles_tang"));
		assertEquals("Fish in the tank: 0", title.getText().toString());
		// All-on gives a count per fish, not one number: 2 blue damsels but 1 achilles tang, so
		// the title is no longer 0.
		view(R.id.allonBtn).performClick();
		assertEquals(2, page.queryFishCount("blue_damsel"));
		assertEquals(1, page.queryFishCount("achilles_tang"));
		assertFalse(title.getText().toString().equals("Fish in the tank: 0"));
		// All-random stores -1 as each fish's count, while the title shows 30 fish.
		view(R.id.allranBtn).performClick();
		assertEquals(-1, page.queryFishCount("achilles_tang"));
		assertTrue(title.getText().toString().startsWith("Fish in the tank: 30"));

		ListView list = view(R.id.fishList);
		// The first visible row; its slider's FishRowTag names the fish the row stands for.
		View row = list.getChildAt(0);
		String fishId = ((FishRowTag) row.findViewById(R.id.fish_row_slider).getTag()).fishId;
		// Column 4 of the purchase row is read before any tap and must be unchanged after the
		// count is moved.
		long bought = fishRow(fishId).getLong(4);
		SeekBar slider = row.findViewById(R.id.fish_row_slider);
		// The left end sets the count to 0 and the right end to getRemainingCount, so the slider's
		// top equals what remains for that fish.
		tap(slider, 0);
		assertEquals(0, page.queryFishCount(fishId));
		tap(slider, slider.getWidth() - 1);
		assertEquals(page.getRemainingCount(fishId), page.queryFishCount(fishId));
		assertEquals(bought, fishRow(fishId).getLong(4));

		// The detail button starts FishDetailActivity with the row's fish id in the FISH_ID extra.
		row.findViewById(R.id.fish_row_btn_detail).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(FishDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(fishId, detail.getStringExtra("FISH_ID"));
	}

	@Test
	public void panningPageStoresAutoPanAndSpeedAndNotifies() {
		// In portrait panning is a SettingsPreferenceView; after prepare, auto pan is on and the
		// speed is 12.
		assertTrue(open(activity, PANNING) instanceof SettingsPreferenceView);
		CheckBox autoPan = view(R.id.prefs_autopan);
		SeekBar speed = view(R.id.prefs_speed);
		assertTrue(autoPan.isChecked());
		assertEquals(12, speed.getProgress());

		// Unchecking auto pan hides the speed slider and checking shows it again; the two clicks
		// and the slider move each notify, hence at least 3.
		notifications = 0;
		autoPan.performClick();
		assertEquals(View.GONE, speed.getVisibility());
		autoPan.performClick();
		assertEquals(View.VISIBLE, speed.getVisibility());
		speed.setProgress(40);
		assertTrue(notifications >= 3);

		// The third click leaves auto pan off; the reload proves that off and speed 40 were
		// stored, not only held in memory.
		autoPan.performClick();
		reloadPrefs();
		assertFalse(prefs.panning.getAutomode());
		assertEquals(40, prefs.panning.getSpeed());
	}

	@Test
	public void wireframePageSwapsModesAndPicksClockColourPerMode() {
		// In portrait the wireframe page is a SettingsPreferenceViewGrid; the landscape test gets
		// the other class.
		assertTrue(open(activity, WIREFRAME) instanceof SettingsPreferenceViewGrid);
		Screenshots.save(activity.getWindow().getDecorView(), "preferences-wireframe.png");
		// The delay label shows the current cycle delay in seconds inside parentheses.
		assertEquals(activity.getString(R.string.tank_delay) + " (" + prefs.clock.display.getCycleDelay() + "s)",
				((TextView) view(R.id.prefs_tank_cycle_delay)).getText().toString());
		View wireColor = view(R.id.wire_color);
		View clockColor = view(R.id.digitalclock_color);
		// Cycle clocks are turned on while wireframe is off; the wire colour swatch stays hidden
		// until a wireframe mode is chosen.
		prefs.clock.display.setCycleClocks(true);
		assertEquals(View.GONE, wireColor.getVisibility());

		// Choosing all-wireframe stores mode 1, moves the cycle-clocks flag into prefs.swap,
		// switches it off in the display and shows the wire colour swatch; choosing off later puts
		// the flag back.
		view(R.id.prefs_setting_wire_frame_all).performClick();
		assertEquals(1, prefs.getWireFrame());
		assertTrue(prefs.swap.cycleClocks);
		assertFalse(prefs.clock.display.getCycleClocks());
		assertEquals(View.VISIBLE, wireColor.getVisibility());

		// Cancelling the picker leaves the wire colour as it was; confirming on the clock swatch
		// stores red 255, and the swatch tag holds the same colour int.
		int wire = prefs.wirecolor.getColor();
		pickRed(wireColor, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(wire, prefs.wirecolor.getColor());
		pickRed(clockColor, AlertDialog.BUTTON_POSITIVE);
		assertEquals(255, Color.red(prefs.digitalclockwirecolor.getColor()));
		assertEquals(prefs.digitalclockwirecolor.getColor(), ((Integer) clockColor.getTag()).intValue());

		((SeekBar) view(R.id.preference_cycledelay)).setProgress(6);
		assertEquals(60, prefs.clock.display.getCycleDelay());
		// Fish-only wireframe hides the clock colour swatch.
		view(R.id.prefs_setting_wire_frame_fish).performClick();
		assertEquals(View.GONE, clockColor.getVisibility());
		view(R.id.prefs_setting_wire_frame_off).performClick();
		assertTrue(prefs.clock.display.getCycleClocks());
		// After the reload, wireframe off (0) and the red clock wire colour both read back from
		// storage.
		reloadPrefs();
		assertEquals(0, prefs.getWireFrame());
		assertEquals(255, Color.red(prefs.digitalclockwirecolor.getColor()));
	}

	@Test
	public void landscapePagesRunOnTheOtherSettingsView() {
		// The qualifier affects only activities created after it, so a second activity is started
		// here.
		RuntimeEnvironment.setQualifiers("+land");
		activity = start(PreferencesActivity.class, new Intent()).get();
		// In landscape the page classes swap: panning and daydream use the grid view, wireframe
		// and bubbles the plain one, the reverse of portrait.
		assertTrue(open(activity, PANNING) instanceof SettingsPreferenceViewGrid);
		view(R.id.prefs_autopan).performClick();
		assertEquals(View.GONE, view(R.id.prefs_speed).getVisibility());
		assertFalse(prefs.panning.getAutomode());

		assertTrue(open(activity, WIREFRAME) instanceof SettingsPreferenceView);
		view(R.id.prefs_setting_wire_frame_all).performClick();
		assertEquals(1, prefs.getWireFrame());
		pickRed(view(R.id.wire_color), AlertDialog.BUTTON_POSITIVE);
		assertEquals(255, Color.red(prefs.wirecolor.getColor()));
		// Cycle clocks are clicked before the delay is set; progress 2 gives 20 s.
		view(R.id.preference_cycleclocks).performClick();
		((SeekBar) view(R.id.preference_cycledelay)).setProgress(2);
		assertEquals(20, prefs.clock.display.getCycleDelay());

		assertTrue(open(activity, BUBBLES) instanceof SettingsPreferenceView);
		((SeekBar) view(R.id.preference_bubble_volume)).setProgress(40);
		assertEquals(40, prefs.bubbles.getLevel());

		assertTrue(open(activity, DAYDREAM) instanceof SettingsPreferenceViewGrid);
		// The first daydream click still shows the warning; its positive button opens the system
		// dream settings.
		view(R.id.prefs_daydream).performClick();
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_DREAM_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		view(R.id.prefs_screensaver).performClick();
		assertTrue(prefs.getScreensaverSettings());
	}

	@Test
	public void crystalPageStoresClockAndBubbleSettings() {
		// The crystal page is a TankPreferenceView and also carries the clock and bubble controls
		// set below.
		assertTrue(open(activity, CRYSTAL) instanceof TankPreferenceView);
		Screenshots.save(activity.getWindow().getDecorView(), "preferences-crystal-clock.png");
		CheckBox crystal = view(R.id.preference_crystal);
		// The click may check or uncheck, depending on the default; either way the stored flag and
		// the crystalset panel follow the box, and the box is left checked for the check after
		// reload.
		crystal.performClick();
		assertEquals(crystal.isChecked(), prefs.tank.getCrystal());
		assertEquals(crystal.isChecked() ? View.VISIBLE : View.GONE, view(R.id.prefs_crystalset).getVisibility());
		if (!crystal.isChecked()) {
			crystal.performClick();
		}

		((Spinner) view(R.id.preference_default_clock)).setSelection(1);
		// Spinner reports a new selection through the main looper rather than inside setSelection,
		// so the looper runs before going on; index 1 stores the analog clock mode.
		idle();
		view(R.id.preference_24hour).performClick();
		CheckBox cycle = view(R.id.preference_cycleclocks);
		cycle.performClick();
		assertEquals(cycle.isChecked() ? View.VISIBLE : View.GONE, view(R.id.prefs_cycleset).getVisibility());
		((SeekBar) view(R.id.preference_cycledelay)).setProgress(3);
		pickRed(view(R.id.digitalclock_color), AlertDialog.BUTTON_POSITIVE);
		((SeekBar) view(R.id.preference_bubble_volume)).setProgress(60);

		// The 24-hour click toggles whatever the default was, so the value is taken before the
		// reload and compared after it.
		boolean hours24 = prefs.clock.display.getHours24();
		// After the reload, progress 3 reads back as 30 s, the red picked for the digital clock
		// colour as red 255, and the volume as 60.
		reloadPrefs();
		assertTrue(prefs.tank.getCrystal());
		assertEquals(AquariumPrefs.clockMode.analog_clockMode, prefs.clock.display.getClockMode());
		assertEquals(hours24, prefs.clock.display.getHours24());
		assertEquals(cycle.isChecked(), prefs.clock.display.getCycleClocks());
		assertEquals(30, prefs.clock.display.getCycleDelay());
		assertEquals(255, Color.red(prefs.digitalclockcolor.getColor()));
		assertEquals(60, prefs.bubbles.getLevel());
	}

	@Test
	public void bubblesPageStoresOnOffAndVolume() {
		assertTrue(open(activity, BUBBLES) instanceof SettingsPreferenceViewGrid);
		Screenshots.save(activity.getWindow().getDecorView(), "preferences-bubbles.png");
		// The first click turns bubbles off and hides the volume panel; the second turns them on
		// again before the volume is set.
		view(R.id.preference_bubble).performClick();
		assertFalse(prefs.bubbles.getOnOff());
		assertEquals(View.GONE, view(R.id.prefs_bubbleset).getVisibility());
		view(R.id.preference_bubble).performClick();
		((SeekBar) view(R.id.preference_bubble_volume)).setProgress(70);
		// The label repeats the volume in parentheses.
		assertEquals("Bubble volume (70)", ((TextView) view(R.id.bubble_txt)).getText().toString());

		reloadPrefs();
		assertTrue(prefs.bubbles.getOnOff());
		assertEquals(70, prefs.bubbles.getLevel());
	}

	@Test
	public void backgroundsPageEditsColoursDurationsAndSwitches() {
		// The first background's duration is set to 0 before the page opens, so the page starts
		// from a known value.
		prefs.backgrounds.specs[0].setDuration(0);
		assertTrue(open(activity, BG) instanceof BGPreferenceView);
		Screenshots.save(activity.getWindow().getDecorView(), "preferences-backgrounds.png");
		// The top colour swatch of background 1 writes section 0 of spec 0.
		pickRed(view(R.id.property_top_bg1), AlertDialog.BUTTON_POSITIVE);
		assertEquals(255, Color.red(prefs.backgrounds.specs[0].sections[0].getColor()));

		TextView duration = view(R.id.prefs_time_value1);
		assertEquals("0", duration.getText().toString());
		// Down from 0 gives 90 and, once the dialog is reopened from 90, up gives 0; the negative
		// button then leaves the shown 90 in place.
		duration.performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.downButton).performClick();
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("90", duration.getText().toString());
		duration.performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.upButton).performClick();
		assertEquals("0", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.numberEditText)).getText().toString());
		clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("90", duration.getText().toString());

		CheckBox bg2 = view(R.id.property_bg2);
		// setChecked alone hides the bg2 panel, so the change reaches the listener without a
		// click; the click after it checks the box again and shows the panel.
		bg2.setChecked(false);
		assertEquals(View.GONE, view(R.id.prefs_bg2set).getVisibility());
		bg2.performClick();
		assertEquals(View.VISIBLE, view(R.id.prefs_bg2set).getVisibility());
		reloadPrefs();
		assertTrue(prefs.backgrounds.specs[1].getEnabled());
		assertEquals(90, (int) prefs.backgrounds.specs[0].duration);
		assertEquals(255, Color.red(prefs.backgrounds.specs[0].sections[0].getColor()));
	}

	@Test
	public void daydreamPageWarnsOnceThenOpensSystemSettings() {
		assertTrue(open(activity, DAYDREAM) instanceof SettingsPreferenceView);
		Screenshots.save(activity.getWindow().getDecorView(), "preferences-daydream.png");
		// The first click only shows the warning; no activity starts until its positive button is
		// pressed.
		view(R.id.prefs_daydream).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_DREAM_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// Clearing the latest dialog lets the null check prove that no second warning is shown.
		ShadowAlertDialog.reset();
		view(R.id.prefs_daydream).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Settings.ACTION_DREAM_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		view(R.id.prefs_screensaver).performClick();
		assertTrue(prefs.getScreensaverSettings());
		// Landscape orientation stores 2, and the live wallpaper button opens the system live
		// wallpaper chooser.
		view(R.id.wallpaper_orientation_landscape).performClick();
		view(R.id.prefs_livewallpaper).performClick();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
		reloadPrefs();
		// The warning's shown flag was stored, so it survives the reload.
		assertTrue(prefs.getMessageDayDreamShowed());
		assertEquals(2, prefs.wallpaper.getOrientation());
	}

	@Test
	public void optimizePageStoresSleepPerformanceAndRules() {
		assertTrue(open(activity, OPTIMIZE) instanceof SettingsPreferenceView);
		Screenshots.save(activity.getWindow().getDecorView(), "preferences-optimize.png");
		// Charge sleep stores sleep mode 2; performance progress 30 is stored as 70, that is 100
		// minus the progress.
		view(R.id.prefs_setting_charge_sleep).performClick();
		((SeekBar) view(R.id.prefs_performance)).setProgress(30);
		view(R.id.prefs_battery_enabled).performClick();
		((SeekBar) view(R.id.prefs_battery_threshold)).setProgress(15);
		((SeekBar) view(R.id.prefs_battery_min)).setProgress(5);
		view(R.id.prefs_heat_enabled).performClick();
		((SeekBar) view(R.id.prefs_heat_threshold)).setProgress(8);
		// Clicking prefs_battery_stop leads to STOP_MA and prefs_heat_stop to REMOVE_FISH, as the
		// asserts below read back.
		view(R.id.prefs_battery_stop).performClick();
		view(R.id.prefs_heat_stop).performClick();

		reloadPrefs();
		assertEquals(2, prefs.getSleepMode());
		assertEquals(70, prefs.performance.getPerformance());
		assertTrue(prefs.getBatteryEnabled());
		assertEquals(15, prefs.getBatteryPrc());
		assertEquals(5, prefs.getBatteryMin());
		assertEquals(HeatAction.STOP_MA, prefs.getBatteryAction());
		assertTrue(prefs.getTemperatureEnabled());
		assertEquals(8, prefs.getTemperatureDeg());
		assertEquals(HeatAction.REMOVE_FISH, prefs.getTemperatureAction());
	}
}
