/*
 * Holds the shared setup used by this class and by the page tests, along with tests of the
 * settings grid itself. prepare sets up purchase state and then calls reloadPrefs, which closes
 * the AquariumPrefs store, resets every in-memory value and reopens it so stored values load
 * again; tests call it part-way through to prove that a value was written. start launches a
 * settings activity with the onApp extra through to visible, open clicks a grid child and idles
 * the main looper before returning the page, and clickDialogButton presses a button of the newest
 * AlertDialog and then idles. The tests cover page navigation, exit, about, reset-all, the
 * daydream notice and remote-control keys.
 */
package com.meldaren.marineaquarium.app.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.Screenshots;
import com.meldaren.marineaquarium.app.MarineAquariumActivity;
import com.meldaren.marineaquarium.purchase.PurchaseActivity;
import com.meldaren.marineaquarium.purchase.PurchaseDatabase;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreferencesActivityTest {
	/** Grid positions, as PreferencesActivity.pageLayouts orders the pages. */
	static final int FISH = 1, PANNING = 2, WIREFRAME = 3, CRYSTAL = 4, BUBBLES = 5, BG = 6,
			DAYDREAM = 7, OPTIMIZE = 8, EXIT = 9, ABOUT = 10;

	private final AquariumPrefs prefs = AquariumPrefs.getInstance();
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prepare();
	}

	@After
	public void tearDown() {
		// Closes the store so the next test's prepare begins from a closed singleton.
		AquariumPrefs.getInstance().deInit();
	}

	/** The state the main screen leaves behind: item lists and purchase state, then the
	 * settings database with every value at its default. */
	static void prepare() {
		// A static field keeps its value between tests, so it is cleared before purchase state is
		// set up against this test's application.
		PurchaseManager2.appContext = null;
		PurchaseManager2.initPurchaseState(RuntimeEnvironment.getApplication());
		reloadPrefs();
	}

	/** Closes the settings database, puts every value in memory back to its default (nothing is
	 * stored while it is closed) and loads the stored values again, as a new start does. */
	static void reloadPrefs() {
		AquariumPrefs prefs = AquariumPrefs.getInstance();
		prefs.deInit();
		prefs.panning.reset();
		prefs.bubbles.reset();
		prefs.clock.display.reset();
		prefs.tank.reset();
		prefs.backgrounds.reset();
		prefs.wireframe.reset();
		prefs.wirecolor.reset();
		prefs.digitalclockcolor.reset();
		prefs.digitalclockwirecolor.reset();
		prefs.optimize.setDefaults();
		prefs.wallpaper.resetOrientation();
		prefs.performance.performance = 0;
		prefs.setSleepMode(0);
		prefs.setMessageDayDreamShowed(false);
		// swap and fish get fresh instances bound to prefs instead of being reset in place.
		prefs.swap = new SwapPrefs(prefs);
		prefs.fish = new FishPrefs(prefs);
		prefs.init(RuntimeEnvironment.getApplication(), true);
	}

	/** Starts a settings screen as the app does (extra onApp). */
	static <T extends PreferencesActivity> ActivityController<T> start(Class<T> type, Intent intent) {
		// setClass fixes the component to the given type, so one helper serves every subclass;
		// setup() runs create, start and resume and makes the window visible.
		intent.setClass(RuntimeEnvironment.getApplication(), type).putExtra("onApp", true);
		return Robolectric.buildActivity(type, intent).setup();
	}

	static View tab(Activity activity, int position) {
		// the grid leaves the window while a page is shown; its buttons stay reachable
		return ((PreferencesActivity) activity).preferenceGrid.getChildAt(position);
	}

	/** Clicks a tab and lets the page lay out; returns the page view. */
	static View open(Activity activity, int position) {
		tab(activity, position).performClick();
		idle();
		// Pages are placed as the first child of preference_content; when no page is shown the
		// grid's scroll view sits there, as the up test asserts.
		return ((LinearLayout) activity.findViewById(R.id.preference_content)).getChildAt(0);
	}

	static void idle() {
		// Runs the tasks queued on the main looper, such as posted layout and listener work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void clickDialogButton(int which) {
		// This always takes the newest dialog, so a test must act on a dialog before another one
		// opens.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	@Test
	public void gridOpensPagesUnderTitleUpReturnsBackSavesAndCloses() throws Exception {
		ActivityController<PreferencesActivity> controller = start(PreferencesActivity.class, new Intent());
		PreferencesActivity activity = controller.get();
		GridLayout grid = activity.findViewById(R.id.preference_grid);
		// 11 grid children; positions 1 to 10 are the named constants.
		assertEquals(11, grid.getChildCount());
		assertEquals("About", ((TextView) tab(activity, ABOUT)).getText().toString());
		// Index 1 of getCompoundDrawables is the top drawable, so About has an icon above its
		// text.
		assertTrue(((TextView) tab(activity, ABOUT)).getCompoundDrawables()[1] != null);
		// The common title is hidden on the grid and shows the page name once a page is open.
		assertEquals(View.GONE, activity.findViewById(R.id.common_title).getVisibility());
		Screenshots.save(activity.getWindow().getDecorView(), "preferences-grid.png");

		assertTrue(open(activity, PANNING) instanceof SettingsPreferenceView);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.common_title).getVisibility());
		assertEquals("Panning", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		Screenshots.save(activity.getWindow().getDecorView(), "preferences-panning.png");

		// Up recreates the activity: controller.get() returns a new instance, which shows the
		// grid's scroll view again.
		activity.findViewById(R.id.title_btn_up).performClick();
		idle();
		PreferencesActivity grid2 = controller.get();
		assertTrue(grid2 != activity);
		assertSame(grid2.containerScrollView, ((LinearLayout) grid2.findViewById(R.id.preference_content)).getChildAt(0));

		// fish.names is emptied so the back press can be seen writing it; after the save it ends
		// with #.
		prefs.fish.names = "";
		grid2.onBackPressed();
		assertTrue(grid2.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(grid2).getResultCode());
		assertTrue(prefs.fish.names.endsWith("#"));
	}

	@Test
	public void exitTabAsksThenSendsFinishToMainScreen() {
		PreferencesActivity activity = start(PreferencesActivity.class, new Intent()).get();
		// The main screen gets ACTION_FINISH only after the confirmation, and the settings
		// activity finishes along with it.
		tab(activity, EXIT).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(activity.isFinishing());

		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MarineAquariumActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(PurchaseManager2.ACTION_FINISH, intent.getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void liveWallpaperSettingsExitTabActsAsBack() {
		PreferencesActivityLiveWallpaper activity = start(PreferencesActivityLiveWallpaper.class, new Intent()).get();
		// The live wallpaper variant skips the dialog and finishes with RESULT_OK, as back does.
		tab(activity, EXIT).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void aboutShowsPaidVersionWithoutBuyButton() {
		PreferencesActivity activity = start(PreferencesActivity.class, new Intent()).get();
		open(activity, ABOUT);
		open(activity, ABOUT); // shown again on its cached view
		assertEquals("Version 1.0 (paid)", ((TextView) activity.findViewById(R.id.version)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.buy_btn).getVisibility());
	}

	@Test
	public void liteAboutShowsFreeVersionAndBuyOpensUpgrade() {
		// The package name is changed in both ApplicationInfo and the package manager's info
		// before start, so the activity sees it whichever of the two it reads.
		app.getApplicationInfo().packageName = "com.acrodea.fisi.lite";
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).packageName =
				"com.acrodea.fisi.lite";
		PreferencesActivity activity = start(PreferencesActivity.class, new Intent()).get();
		open(activity, ABOUT);
		assertTrue(((TextView) activity.findViewById(R.id.version)).getText().toString().endsWith("(free)"));

		View buy = activity.findViewById(R.id.buy_btn);
		assertEquals(View.VISIBLE, buy.getVisibility());
		Screenshots.save(activity.getWindow().getDecorView(), "preferences-about.png");
		buy.performClick();
		assertEquals(PurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resetAllRestoresDefaultsAndRandomFishAfterConfirmation() {
		// Non-default values are set before start, so the pages open showing them.
		prefs.panning.setSpeed(40);
		prefs.bubbles.setOnOff(false);
		prefs.optimize.batteryPrefs.setEnabled(true);
		PreferencesActivity activity = start(PreferencesActivity.class, new Intent()).get();
		open(activity, FISH);
		// All-off puts every fish count at 0, which reset-all must turn into -1.
		activity.findViewById(R.id.alloffBtn).performClick();
		// The pages are opened before the reset, so it must refresh views already built.
		open(activity, PANNING);
		open(activity, BUBBLES);
		ViewGroup optimize = (ViewGroup) open(activity, OPTIMIZE);

		// The last child of the optimize page is the reset-all control; nothing changes until the
		// dialog is confirmed.
		optimize.getChildAt(optimize.getChildCount() - 1).performClick();
		assertEquals(40, prefs.panning.getSpeed());
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		// pages shown again show the defaults, and showing them stores nothing
		assertEquals(12, ((SeekBar) open(activity, PANNING).findViewById(R.id.prefs_speed)).getProgress());
		assertTrue(((CheckBox) open(activity, BUBBLES).findViewById(R.id.preference_bubble)).isChecked());

		reloadPrefs(); // the defaults are stored
		assertEquals(12, prefs.panning.getSpeed());
		assertTrue(prefs.bubbles.getOnOff());
		assertFalse(prefs.getBatteryEnabled());
		PurchaseDatabase db = new PurchaseDatabase(app);
		android.database.Cursor rows = db.queryAllPurchased();
		// Column 5 holds each fish's count, which is -1 for every row after the reset.
		while (rows.moveToNext()) {
			assertEquals(-1, rows.getInt(5));
		}
		rows.close();
		db.close();
		assertEquals("All settings have been reset.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dreamSettingsShowNoticeOnceAndFishDetailReturnsToThem() {
		// PreferencesActivityDream shows its notice as soon as it starts; the positive button
		// stores the shown flag.
		PreferencesActivityDream dream = start(PreferencesActivityDream.class, new Intent()).get();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs.getMessageDayDreamShowed());

		open(dream, FISH);
		ListView list = dream.findViewById(R.id.fishList);
		list.getChildAt(0).findViewById(R.id.fish_row_btn_detail).performClick();
		Intent detail = shadowOf(dream).getNextStartedActivity();
		// The detail intent carries isDaydreamSettings, and the details' back press then returns
		// to the dream settings.
		assertTrue(detail.getBooleanExtra("isDaydreamSettings", false));

		FishDetailActivity fishDetail = Robolectric.buildActivity(FishDetailActivity.class, detail).setup().get();
		fishDetail.onBackPressed();
		assertTrue(fishDetail.isFinishing()); // the details are gone
		Intent back = shadowOf(fishDetail).getNextStartedActivity();
		assertEquals(PreferencesActivityDream.class.getName(), back.getComponent().getClassName());
		// it takes the place of the settings screen under the details, so no second one stays
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// The shown flag is cleared, yet starting from the back intent shows no notice and opens
		// straight on the fish page with its title.
		prefs.setMessageDayDreamShowed(false);
		ShadowAlertDialog.reset();
		ActivityController<PreferencesActivityDream> again = Robolectric.buildActivity(PreferencesActivityDream.class, back).setup();
		assertTrue(((LinearLayout) again.get().findViewById(R.id.preference_content)).getChildAt(0) instanceof FishPreferenceView);
		assertEquals(View.VISIBLE, again.get().findViewById(R.id.common_title).getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		again.get().onBackPressed(); // to the grid, not to the fish page again
		idle();
		assertSame(again.get().containerScrollView, ((LinearLayout) again.get().findViewById(R.id.preference_content)).getChildAt(0));
	}

	/** A remote control leaves touch mode; Robolectric's getCurrentFocus reads what the test
	 * sets, so it is set along with the real focus. */
	private static void focus(PreferencesActivity activity, View view) {
		view.requestFocusFromTouch();
		shadowOf(activity).setCurrentFocus(view);
	}

	/**
	 * Reads the real focus from the window, not the shadow's current focus set in focus().
	 */
	private static int focusedId(PreferencesActivity activity) {
		return activity.getWindow().getDecorView().findFocus().getId();
	}

	@Test
	public void setTopBoxKeysMoveFocusStepFishSlidersAndPageTheFishList() {
		// The package name is changed before start, so anything the activity derives from it at
		// creation sees the new value.
		app.getApplicationInfo().packageName = "com.meldaren.marineaquarium.cablecloud";
		PreferencesActivity activity = start(PreferencesActivity.class, new Intent()).get();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);

		open(activity, PANNING);
		CheckBox autoPan = activity.findViewById(R.id.prefs_autopan);
		// A checked auto pan keeps the speed slider visible, so DPAD_DOWN from the box lands on
		// it; the same holds for cycle clocks and their delay slider.
		autoPan.setChecked(true);
		focus(activity, autoPan);
		assertTrue(activity.dispatchKeyEvent(down));
		assertEquals(R.id.prefs_speed, focusedId(activity));

		open(activity, CRYSTAL);
		CheckBox cycle = activity.findViewById(R.id.preference_cycleclocks);
		cycle.setChecked(true);
		focus(activity, cycle);
		assertTrue(activity.dispatchKeyEvent(down));
		assertEquals(R.id.preference_cycledelay, focusedId(activity));

		open(activity, BG);
		((CheckBox) activity.findViewById(R.id.property_bg2)).setChecked(true);
		// With bg2 checked its panel is shown, so DPAD_UP from bg3 lands on the duration of
		// background 2.
		focus(activity, activity.findViewById(R.id.property_bg3));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
		assertEquals(R.id.prefs_time_value2, focusedId(activity));

		open(activity, FISH);
		SeekBar slider = ((ListView) activity.findViewById(R.id.fishList)).getChildAt(0).findViewById(R.id.fish_row_slider);
		focus(activity, slider);
		int before = slider.getProgress();
		// DPAD_LEFT on a focused fish slider lowers its progress by exactly 1, and the key is
		// consumed.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
		assertEquals(before - 1, slider.getProgress());
		assertEquals(0, ((FishRowTag) slider.getTag()).pendingCommit); // taken into the row's pending count

		// The list's tag is its FishRowState, whose selectedPosition PAGE_DOWN moves.
		FishRowState rows = (FishRowState) ((ListView) activity.findViewById(R.id.fishList)).getTag();
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN)));
		assertEquals(3, rows.selectedPosition); // a page is three rows
	}
}
