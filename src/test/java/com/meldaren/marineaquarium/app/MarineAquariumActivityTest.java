/*
 * Robolectric tests drive MarineAquariumActivity through its launcher start, touch gestures, the
 * mode popup, the exit paths, the language prompt and the screensaver launch. They check the
 * results through the view's renderer state, the prefs database, started intents and shown
 * dialogs. setUp resets the static purchase and prefs state as a new process would have it, and
 * saved() writes settings and then calls setUp again, so the next start() reads back only what
 * reached the database. start() sets the application's package name first, which picks the paid or
 * lite behaviour, and tearDown restores every shared value a test changes. The main looper is
 * idled by hand, so posted work and delayed timers run only when a test advances the clock.
 */
package com.meldaren.marineaquarium.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.RendererState;
import com.meldaren.marineaquarium.Screenshots;
import com.meldaren.marineaquarium.app.preferences.AquariumPrefs;
import com.meldaren.marineaquarium.app.preferences.PreferencesActivity;
import com.meldaren.marineaquarium.purchase.PurchaseActivity;
import com.meldaren.marineaquarium.purchase.PurchaseDatabase;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;
import com.meldaren.marineaquarium.view.AquariumView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarineAquariumActivityTest {

	/**
	 * Package name given to start() to run the activity as the lite install; the lite tests then
	 * expect isFullVersion to be false.
	 */
	private static final String LITE = "com.acrodea.fisi.lite";

	/**
	 * The application's package name, source dir and default locale are captured when the test
	 * object is built, so tearDown can put back whatever a test changed.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private final String packageName = app.getApplicationInfo().packageName;

	private final String sourceDir = app.getPackageManager().getApplicationInfo(app.getPackageName(), 0).sourceDir;

	private final Locale locale = Locale.getDefault();

	/**
	 * Set by start() or by the screensaver test, and used afterwards to drive lifecycle steps such
	 * as pause, newIntent and destroy.
	 */
	private ActivityController<MarineAquariumActivity> controller;

	/**
	 * Declares Exception only because the sourceDir field initializer calls getApplicationInfo,
	 * which throws the checked NameNotFoundException.
	 */
	public MarineAquariumActivityTest() throws Exception {
	}

	/**
	 * Also called from saved() and in the middle of tests, so it must only reset state and never
	 * start anything.
	 */
	@Before
	public void setUp() {
		// A new process: purchase state and the prefs database are set up again on start.
		PurchaseManager2.appContext = null;
		PurchaseManager2.trialExpired = false;
		PurchaseManager2.hasChanged = false;
		// The tap test relies on this being true: with an upgrade pending, a single tap opens the
		// settings.
		PurchaseManager2.upgradePending = true;
		// The screensaver launch switches these names to its own database, so they are set back to
		// the full-version names before each start.
		AquariumPrefs.DATABASE_NAME = AquariumPrefs.DATABASE_NAME_FULL;
		AquariumPrefs.DATABASE_TABLE = AquariumPrefs.DATABASE_TABLE_FULL;
		PurchaseDatabase.DATABASE_NAME = "purchase.db";
		PurchaseDatabase.TABLE_NAME = "purchased";
		// The store page is not fetched from tests; the price is known.
		PurchaseManager2.storeName = "$2.99";
		// deInit and a null context leave the singleton uninitialised, so the next start
		// initialises it again against the current names.
		AquariumPrefs.getInstance().deInit();
		ReflectionHelpers.setField(AquariumPrefs.getInstance(), "mContext", null);
		// AsyncTasks then run inline on the calling thread, so their work is done before the call
		// that started them returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() throws Exception {
		// start() changes the shared ApplicationInfo and some tests change the source dir and
		// locales, and all of these would leak into later tests without this reset.
		app.getApplicationInfo().packageName = packageName;
		setSourceDir(sourceDir);
		Locale.setDefault(locale);
		LocalizedActivity.defaultLocale = new Locale("en");
	}

	/**
	 * The package name has to be set before the build, because setup() runs create, start and
	 * resume at once; the idle afterwards runs whatever those steps posted.
	 */
	private MarineAquariumActivity start(String pkg) {
		app.getApplicationInfo().packageName = pkg;
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, MarineAquariumActivity.class);
		controller = Robolectric.buildActivity(MarineAquariumActivity.class, intent).setup();
		idle();
		return controller.get();
	}

	/** Settings saved by an earlier run, read from the prefs database on the next start. */
	private void saved(Runnable change) {
		// Purchase state and prefs are initialised as the app would do it, the change is applied,
		// and setUp then drops everything held in memory, so only values written to the database
		// are seen by the next start.
		PurchaseManager2.initPurchaseState(app);
		AquariumPrefs.getInstance().init(app, true);
		change.run();
		setUp();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Edits the package manager's own record rather than the app's ApplicationInfo copy, so later
	 * lookups of this package's info return the new path.
	 */
	private void setSourceDir(String path) throws Exception {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.sourceDir = path;
	}

	/** The renderer callbacks, called as the GL thread would once the surface exists. */
	private static void surfaceReady(AquariumView view) {
		view.onSurfaceCreated(null, null);
		// Reports a 320 by 470 surface; the launcher test expects the renderer's HEIGHT to read
		// 470.
		view.onSurfaceChanged(null, 320, 470);
	}

	/**
	 * Scans every row: column 1 holds the key's ordinal and column 2 its value. The last matching
	 * row wins, and null means the key was never stored.
	 */
	private static String storedPref(AquariumPrefs.Prefs key) {
		Cursor c = AquariumPrefs.getInstance().fetchAllPrefs();
		String value = null;
		while (c.moveToNext()) {
			if (c.getInt(1) == key.ordinal()) {
				value = c.getString(2);
			}
		}
		c.close();
		return value;
	}

	/**
	 * Each points array is one finger whose pointer id is its index. Callers pass the same down
	 * time to every event of a gesture so the view treats them as one sequence, and the event is
	 * recycled once dispatched.
	 */
	private static void touch(View view, long down, int action, float[]... points) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// After the coords come metaState 0, buttonState 0, x and y precision 1, then deviceId,
		// edgeFlags, source and flags, all 0.
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, points.length,
				props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static float[] at(float x, float y) {
		return new float[] { x, y };
	}

	private Intent nextStarted(MarineAquariumActivity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Every button in the popup closes it, so tests call this again before each button they click.
	 */
	private void openPopup(MarineAquariumActivity activity) {
		activity.findViewById(R.id.setting_btn).performClick();
		idle();
		assertTrue(activity.modeDialog.isShowing());
	}

	@Test
	public void launcherStartBuildsMainScreen() throws Exception {
		// A wireframe mode saved earlier is read back from the prefs database.
		int saved = (AquariumPrefs.getInstance().getWireFrame() + 1) % 3;
		saved(() -> AquariumPrefs.getInstance().updatePrefs(AquariumPrefs.Prefs.Prefs_wire_frame.ordinal(), Integer.toString(saved)));

		MarineAquariumActivity activity = start(packageName);
		AquariumView view = activity.aquariumView;
		assertSame(view, ((FrameLayout) activity.findViewById(R.id.mainView)).getChildAt(0));
		assertNotNull(activity.findViewById(R.id.setting_btn));
		assertEquals(saved, AquariumPrefs.getInstance().getWireFrame());
		assertNotNull(PurchaseManager2.findItem("blue_damsel"));
		// Bubbles are on by default: the bubble sound is loaded.
		assertNotNull(ReflectionHelpers.getField(view, "soundPool"));

		// One drawn frame after the surface exists: the renderer reports it was created, its
		// height and a frame count of 1.
		surfaceReady(view);
		view.onDrawFrame(null);
		assertEquals(1f, RendererState.of(view, RendererState.CREATED), 0);
		assertEquals(470f, RendererState.of(view, RendererState.HEIGHT), 0);
		assertEquals(1f, RendererState.of(view, RendererState.FRAMES), 0);

		// The system bars go after a while and come back on touch.
		idleFor(3100);
		assertTrue((view.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
		// The down and up share this down time so they form one tap.
		long down = SystemClock.uptimeMillis();
		touch(view, down, MotionEvent.ACTION_DOWN, at(100, 100));
		assertEquals(0, view.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		touch(view, down, MotionEvent.ACTION_UP, at(100, 100));

		Screenshots.save(activity.getWindow().getDecorView(), "main-screen.png");
	}

	@Test
	public void touchPansZoomsCyclesWireframeTapsAndSwipesToExit() {
		MarineAquariumActivity activity = start(packageName);
		AquariumView view = activity.aquariumView;
		surfaceReady(view);

		// Drag ending in a fling: the drag pans at once, the fling on later frames.
		long down = SystemClock.uptimeMillis();
		touch(view, down, MotionEvent.ACTION_DOWN, at(160, 300));
		// The 10 ms gaps give the moves real time between them, so the lift carries a velocity and
		// counts as a fling.
		idleFor(10);
		touch(view, down, MotionEvent.ACTION_MOVE, at(160, 250));
		idleFor(10);
		touch(view, down, MotionEvent.ACTION_MOVE, at(160, 200));
		float dragged = RendererState.of(view, RendererState.Y_OFFSET);
		assertTrue(dragged != 0);
		touch(view, down, MotionEvent.ACTION_UP, at(160, 200));
		// After the finger lifts, 50 ms and one more frame must move the offset further than the
		// drag left it.
		idleFor(50);
		view.onDrawFrame(null);
		assertTrue(RendererState.of(view, RendererState.Y_OFFSET) != dragged);

		// Pinch: the spread reaches the zoom offset.
		down = SystemClock.uptimeMillis();
		touch(view, down, MotionEvent.ACTION_DOWN, at(60, 235));
		// POINTER_DOWN with pointer index 1 in the action's index bits means a second finger
		// joined; both points are sent with every later event.
		touch(view, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at(60, 235), at(260, 235));
		touch(view, down, MotionEvent.ACTION_MOVE, at(40, 235), at(280, 235));
		touch(view, down, MotionEvent.ACTION_MOVE, at(10, 235), at(310, 235));
		// The fingers spread from 200 px apart to 300 px apart.
		assertTrue(RendererState.of(view, RendererState.ZOOM) > 0);
		touch(view, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at(10, 235), at(310, 235));
		touch(view, down, MotionEvent.ACTION_UP, at(10, 235));

		// Long presses cycle the wireframe mode 0, 1, 2, 0 and store it.
		int mode = AquariumPrefs.getInstance().getWireFrame();
		// Three long presses starting from mode m give m + 1, m + 2 and m + 3 modulo 3; starting
		// at 0 that is 1, 2, 0. Each one is checked both in memory and in the stored row.
		for (int i = 1; i <= 3; i++) {
			down = SystemClock.uptimeMillis();
			touch(view, down, MotionEvent.ACTION_DOWN, at(100, 100));
			// Holding for longer than the long-press timeout lets the pending long-press callback
			// fire before the up.
			idleFor(ViewConfiguration.getLongPressTimeout() + 100);
			touch(view, down, MotionEvent.ACTION_UP, at(100, 100));
			assertEquals((mode + i) % 3, AquariumPrefs.getInstance().getWireFrame());
			assertEquals(Integer.toString((mode + i) % 3), storedPref(AquariumPrefs.Prefs.Prefs_wire_frame));
		}
		// The same view stays in the layout while the wireframe mode changes.
		assertSame(view, ((FrameLayout) activity.findViewById(R.id.mainView)).getChildAt(0));

		// A tap while an upgrade is pending opens the settings.
		assertTrue(PurchaseManager2.upgradePending);
		down = SystemClock.uptimeMillis();
		touch(view, down, MotionEvent.ACTION_DOWN, at(100, 100));
		touch(view, down, MotionEvent.ACTION_UP, at(100, 100));
		Intent settings = nextStarted(activity);
		assertEquals(PreferencesActivity.class.getName(), settings.getComponent().getClassName());
		assertTrue(settings.getBooleanExtra("onApp", false));

		// Two fingers swiped down quickly end in the exit dialog.
		down = SystemClock.uptimeMillis();
		// Both fingers travel 340 px down over two moves, with no idle between the events, so the
		// swipe is fast.
		touch(view, down, MotionEvent.ACTION_DOWN, at(100, 60));
		touch(view, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at(100, 60), at(200, 60));
		touch(view, down, MotionEvent.ACTION_MOVE, at(100, 100), at(200, 100));
		touch(view, down, MotionEvent.ACTION_MOVE, at(100, 400), at(200, 400));
		touch(view, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at(100, 400), at(200, 400));
		touch(view, down, MotionEvent.ACTION_UP, at(100, 400));
		// The idle lets the gesture's posted work run so the exit dialog can show.
		idle();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertEquals(activity.getString(R.string.exit_dialog_text),
				((TextView) exit.findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void pinchesStopAtFiveTimesZoomAndFlingsGlideAsFarLeftAsRight() {
		MarineAquariumActivity activity = start(packageName);
		AquariumView view = activity.aquariumView;
		surfaceReady(view);

		// Two wide pinches ask for about 4.5x each; the total zoom stops at 5x, 1 + 40 / 10.
		for (int i = 0; i < 2; i++) {
			long down = SystemClock.uptimeMillis();
			touch(view, down, MotionEvent.ACTION_DOWN, at(60, 235));
			touch(view, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at(60, 235), at(260, 235));
			touch(view, down, MotionEvent.ACTION_MOVE, at(40, 235), at(280, 235));
			// The fingers end 980 px apart, from 60 to 260 at the start.
			touch(view, down, MotionEvent.ACTION_MOVE, at(-330, 235), at(650, 235));
			touch(view, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at(-330, 235), at(650, 235));
			touch(view, down, MotionEvent.ACTION_UP, at(-330, 235));
		}
		// A ZOOM of 40 is the 5x limit, 1 + 40 / 10, even though the two pinches together asked
		// for more.
		assertEquals(40f, RendererState.of(view, RendererState.ZOOM), 0.001f);

		// The same drag right and left, each ending in a fling: both glide as far.
		float[] glide = new float[2];
		for (int i = 0; i < 2; i++) {
			// The first pass drags 100 px to the right and the second 100 px to the left, with the
			// same timing.
			int dx = i == 0 ? 50 : -50;
			long down = SystemClock.uptimeMillis();
			touch(view, down, MotionEvent.ACTION_DOWN, at(160, 235));
			idleFor(10);
			touch(view, down, MotionEvent.ACTION_MOVE, at(160 + dx, 235));
			idleFor(10);
			touch(view, down, MotionEvent.ACTION_MOVE, at(160 + 2 * dx, 235));
			touch(view, down, MotionEvent.ACTION_UP, at(160 + 2 * dx, 235));
			// Read right after the lift, before any frame, so the difference below is the glide
			// alone.
			float dragged = RendererState.of(view, RendererState.X_OFFSET);
			// Under the 3 s after which the system bars hide: bringing them back moves the clock.
			idleFor(2000);
			view.onDrawFrame(null);
			glide[i] = RendererState.of(view, RendererState.X_OFFSET) - dragged;
		}
		// The rightward fling moves the offset by more than 10 units in the negative direction,
		// and the leftward one must mirror it to within 0.05.
		assertTrue(glide[0] < -10);
		assertEquals(-glide[0], glide[1], 0.05f);
	}

	@Test
	@Config(shadows = RecordingSoundPool.class)
	public void bubbleSoundPausesResumesAndStopsItsStreamAndUnloadsItsSample() {
		MarineAquariumActivity activity = start(packageName);
		SoundPool pool = ReflectionHelpers.getField(activity.aquariumView, "soundPool");
		// The host reports sample 5 loaded; Robolectric's play gives stream 1.
		activity.aquariumView.onLoadComplete(pool, 5, 0);
		AquariumPrefs.getInstance().setBubbleVolume((short) 30);
		// The expected list holds one pause for each onPause, a resume for the onResume between
		// them, and by the end of destroy a stop of the stream and an unload of sample 5.
		controller.pause().resume().pause().stop().destroy();
		assertEquals(Arrays.asList("volume 1", "pause 1", "resume 1", "pause 1", "stop 1", "unload 5"),
				((RecordingSoundPool) Shadow.extract(pool)).calls);
	}

	/** Robolectric's SoundPool shadow that also writes down the ids of the calls after play. */
	@Implements(SoundPool.class)
	public static class RecordingSoundPool extends ShadowSoundPool {
		/**
		 * Calls in the order they arrive, one entry per call, each with the id it was given.
		 */
		final List<String> calls = new ArrayList<>();

		@Implementation
		protected void setVolume(int streamID, float leftVolume, float rightVolume) {
			calls.add("volume " + streamID);
		}

		@Implementation
		protected void pause(int streamID) {
			calls.add("pause " + streamID);
		}

		@Implementation
		protected void resume(int streamID) {
			calls.add("resume " + streamID);
		}

		@Implementation
		protected void stop(int streamID) {
			calls.add("stop " + streamID);
		}

		@Implementation
		protected boolean unload(int soundID) {
			// List.add on an ArrayList returns true, so every unload reports success.
			return calls.add("unload " + soundID);
		}
	}

	@Test
	public void settingButtonOpensModePopup() throws Exception {
		MarineAquariumActivity activity = start(packageName);
		AquariumView view = activity.aquariumView;
		surfaceReady(view);
		openPopup(activity);
		// While the popup is open the aquarium is drawn at 0.9 scale.
		assertEquals(0.9f, RendererState.of(view, RendererState.SCALE), 0.0001f);
		View popup = activity.modeDialog.getWindow().getDecorView();
		// The buy button is hidden in the paid app.
		assertFalse(popup.findViewById(R.id.btn_mode_buy).isShown());
		Screenshots.save(popup, "mode-popup.png");

		// App: the popup closes and the aquarium scales back.
		popup.findViewById(R.id.btn_mode_app).performClick();
		idle();
		assertFalse(activity.modeDialog.isShowing());
		assertEquals(1f, RendererState.of(view, RendererState.SCALE), 0);

		// Reopened because App closed it.
		openPopup(activity);
		activity.modeDialog.findViewById(R.id.btn_mode_set).performClick();
		idle();
		Intent settings = nextStarted(activity);
		assertEquals(PreferencesActivity.class.getName(), settings.getComponent().getClassName());
		assertTrue(settings.getBooleanExtra("onApp", false));
		assertFalse(activity.modeDialog.isShowing());

		openPopup(activity);
		activity.modeDialog.findViewById(R.id.btn_mode_wall).performClick();
		idle();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, nextStarted(activity).getAction());
		assertFalse(activity.modeDialog.isShowing());
	}

	@Test
	public void liteFirstRunShowsPopupWhoseBuyOpensUpgrade() {
		// The trial message is marked as not yet shown, which makes the lite start open the popup
		// on its own.
		saved(() -> AquariumPrefs.getInstance().setMessageTrialShowed(false));
		MarineAquariumActivity activity = start(LITE);
		assertFalse(PurchaseManager2.isFullVersion);
		assertTrue(activity.modeDialog.isShowing());
		// During the trial the settings button stays enabled.
		assertTrue(activity.modeDialog.findViewById(R.id.btn_mode_set).isEnabled());
		View buy = activity.modeDialog.findViewById(R.id.btn_mode_buy);
		assertTrue(buy.isShown());
		buy.performClick();
		idle();
		assertEquals(PurchaseActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertFalse(activity.modeDialog.isShowing());
	}

	@Test
	public void expiredTrialShowsPopupWithSettingsDisabled() throws Exception {
		File installed = File.createTempFile("lite", ".apk");
		// 86400000 ms is one day, so this is three days before now.
		long threeDaysAgo = System.currentTimeMillis() - 3 * 86400000L;
		installed.setLastModified(threeDaysAgo);
		setSourceDir(installed.getPath());
		saved(() -> {
			// Reads lastModified back instead of using threeDaysAgo, because the file system may
			// keep the time less precisely, and the stored value has to equal what the file
			// reports.
			AquariumPrefs.getInstance().setInstallDatetime(installed.lastModified());
			AquariumPrefs.getInstance().setMessageTrialShowed(true);
		});

		MarineAquariumActivity activity = start(LITE);
		assertTrue(PurchaseManager2.trialExpired);
		assertTrue(activity.modeDialog.isShowing());
		// With the trial expired, the settings button in the popup is disabled.
		assertFalse(activity.modeDialog.findViewById(R.id.btn_mode_set).isEnabled());
	}

	@Test
	public void backAsksBeforeExit() {
		MarineAquariumActivity activity = start(packageName);
		surfaceReady(activity.aquariumView);
		// A second activity registered with the main one; confirming the exit must finish it too.
		Activity other = Robolectric.buildActivity(Activity.class).create().get();
		MarineAquariumActivity.registerActivity(other);

		activity.onBackPressed();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		// The negative button keeps the app running and scales the aquarium back to 1.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());
		assertEquals(1f, RendererState.of(activity.aquariumView, RendererState.SCALE), 0);

		// Back again shows the same dialog instance.
		activity.onBackPressed();
		assertTrue(exit.isShowing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		assertTrue(other.isFinishing());
	}

	@Test
	public void finishIntentFromTheSettingsExitTabEndsTheApp() {
		MarineAquariumActivity activity = start(packageName);
		// The settings' Exit tab reaches the running activity with an intent copied by the system.
		Parcel parcel = Parcel.obtain();
		new Intent(PurchaseManager2.ACTION_FINISH).setClass(app, MarineAquariumActivity.class).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent delivered = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// The activity is paused before the new intent arrives and resumed after it, as the system
		// does when it delivers one.
		controller.pause().newIntent(delivered).resume();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuKeyOpensSettingsInPaidAppAndPopupInLite() throws Exception {
		MarineAquariumActivity paid = start(packageName);
		paid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Intent settings = nextStarted(paid);
		assertEquals(PreferencesActivity.class.getName(), settings.getComponent().getClassName());
		// The paid app opens the settings directly and never creates the popup.
		assertNull(paid.modeDialog);

		// Resets the state between the two starts in this test, as a new process would.
		setUp();
		// A lite install within its trial whose first-run popup was already shown.
		saved(() -> {
			// The install time equals the real APK's modification time.
			AquariumPrefs.getInstance().setInstallDatetime(new File(sourceDir).lastModified());
			AquariumPrefs.getInstance().setMessageTrialShowed(true);
		});
		MarineAquariumActivity lite = start(LITE);
		assertNull(lite.modeDialog);
		lite.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
		// In lite the menu key opens the popup instead of starting the settings.
		assertNull(nextStarted(lite));
		assertTrue(lite.modeDialog.isShowing());
	}

	@Test
	public void changedLanguageOffersFourLocales() {
		// The last run saved English; the device now runs in French.
		saved(() -> PurchaseManager2.saveLanguage(app));
		// Switches the device to French before the start, so the language no longer matches the
		// saved English.
		RuntimeEnvironment.setQualifiers("fr");
		MarineAquariumActivity activity = start(packageName);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(4, dialog.getItems().length);
		// Item 1 is German, shown under its display name in the current default locale.
		assertEquals(Locale.GERMAN.getDisplayLanguage(), dialog.getItems()[1].toString());
		dialog.clickOnItem(1);
		idle();
		// Choosing the item changes both the JVM default locale and the activity's resource
		// configuration.
		assertEquals(Locale.GERMAN, Locale.getDefault());
		assertEquals(Locale.GERMAN, activity.getResources().getConfiguration().locale);
	}

	@Test
	public void settingsChangedAfterLongPressReachTheView() {
		MarineAquariumActivity activity = start(packageName);
		AquariumView view = activity.aquariumView;
		// A long press first changes the wireframe mode, then the tap below opens the settings.
		long down = SystemClock.uptimeMillis();
		touch(view, down, MotionEvent.ACTION_DOWN, at(100, 100));
		idleFor(ViewConfiguration.getLongPressTimeout() + 100);
		touch(view, down, MotionEvent.ACTION_UP, at(100, 100));
		// A tap opens the settings; their performance slider sets the view's sleep time.
		down = SystemClock.uptimeMillis();
		touch(view, down, MotionEvent.ACTION_DOWN, at(100, 100));
		touch(view, down, MotionEvent.ACTION_UP, at(100, 100));
		// Builds the settings activity from the intent the tap started, so it runs with the same
		// extras.
		Activity settings = Robolectric.buildActivity(PreferencesActivity.class, nextStarted(activity)).setup().get();
		((GridLayout) settings.findViewById(R.id.preference_grid)).getChildAt(8).performClick();
		idle();
		((SeekBar) settings.findViewById(R.id.prefs_performance)).setProgress(30);
		// A slider value of 30 is expected to reach the running view as a sleep time of 70.
		assertEquals(70f, RendererState.of(view, RendererState.SLEEP_TIME), 0);
	}

	@Test
	public void screensaverLaunchStartsWithPresetOrdinaryLaunchKeepsItsSettings() {
		// The ordinary launch's own volume; the screensaver launch uses maprefs_ss.db with its preset.
		saved(() -> AquariumPrefs.getInstance().setBubbleVolume((short) 40));
		// A launch with the screensaver action, not the launcher intent.
		controller = Robolectric.buildActivity(MarineAquariumActivity.class,
				new Intent("com.cablecloud.screensaver.show").setClass(app, MarineAquariumActivity.class)).setup();
		// That launch switched the prefs database to the screensaver one, where the bubble volume
		// is 100 and the stored panning speed is "50", whatever the ordinary settings hold.
		assertEquals(AquariumPrefs.DATABASE_NAME_SS, AquariumPrefs.DATABASE_NAME);
		assertEquals(100, AquariumPrefs.getInstance().getBubbleVolume());
		assertEquals("50", storedPref(AquariumPrefs.Prefs.Prefs_panning_speed));

		controller.pause().stop().destroy();
		// setUp puts the full-version database names back, so this ordinary start reads the 40
		// saved at the top of the test.
		setUp();
		start(packageName);
		assertEquals(40, AquariumPrefs.getInstance().getBubbleVolume());
	}
}
