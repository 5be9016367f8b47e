package com.meldaren.marineaquarium.app.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.app.MarineAquariumActivity;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {
	static final int FISH = 1, PANNING = 2, WIREFRAME = 3, CRYSTAL = 4, BUBBLES = 5, BG = 6,
			DAYDREAM = 7, OPTIMIZE = 8, EXIT = 9, ABOUT = 10;

	private final AquariumPrefs prefs = AquariumPrefs.getIntance();
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// the state the main screen leaves behind: purchase lists, then the settings database
		PurchaseManager2.appContext = null;
		PurchaseManager2.initPurchaseState(app);
		prefs.deInit();
		prefs.init(app, true);
	}

	@After
	public void tearDown() {
		prefs.deInit();
	}

	/** Starts the settings screen as the app does (extra onApp). */
	static <T extends PreferencesActivity> ActivityController<T> start(Class<T> type, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), type).putExtra("onApp", true);
		return Robolectric.buildActivity(type, intent).setup();
	}

	static View tab(Activity activity, int position) {
		return ((GridLayout) activity.findViewById(R.id.preference_grid)).getChildAt(position);
	}

	static View page(Activity activity) {
		return ((LinearLayout) activity.findViewById(R.id.preference_content)).getChildAt(0);
	}

	@Test
	public void gridOpensPagesUnderTitleAndUpReturns() {
		ActivityController<PreferencesActivity> controller = start(PreferencesActivity.class, new Intent());
		PreferencesActivity activity = controller.get();
		GridLayout grid = activity.findViewById(R.id.preference_grid);
		assertEquals(11, grid.getChildCount());
		assertEquals("About", ((TextView) tab(activity, ABOUT)).getText().toString());
		assertTrue(((TextView) tab(activity, ABOUT)).getCompoundDrawables()[1] != null);
		assertEquals(View.GONE, activity.findViewById(R.id.common_title).getVisibility());

		tab(activity, PANNING).performClick();
		assertTrue(page(activity) instanceof SettingsPreferenceView);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.common_title).getVisibility());
		assertEquals("Panning", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

		activity.findViewById(R.id.title_btn_up).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get() != activity);
		assertTrue(page(controller.get()) == controller.get().findViewById(R.id.container_scroll_view));
	}
}
