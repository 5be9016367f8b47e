/*
 * Robolectric tests open FishDetailActivity as the fish page's detail button does, with a fish id
 * and a flag for the daydream settings. They check the description fields, the up navigation, the
 * analytics button and a store purchase that first fails unpaid and then succeeds once approved.
 * setUp builds the purchase state and item lists before each test, because the detail looks its
 * items up there. Dialog buttons are found by their text through a depth-first search of the
 * window, and each click is followed by idling the main looper so the next dialog is showing.
 */
package com.meldaren.marineaquarium.app.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.acrodea.fisi.R;
import com.d.a.StoreServer;
import com.meldaren.marineaquarium.Screenshots;
import com.meldaren.marineaquarium.purchase.PurchaseTest;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;
import com.tracking.sdk.analytics.AnalyticsTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FishDetailActivityTest {
	private Application app;

	@Before
	public void setUp() {
		// Read once per test.
		app = RuntimeEnvironment.getApplication();
		// the purchase state and item lists, as the app's start sets them up
		PurchaseManager2.appContext = null;
		// A null context first makes initPurchaseState build the state again for this test.
		PurchaseManager2.initPurchaseState(app);
	}

	/** Opens the detail as the fish page's detail button does. */
	static FishDetailActivity open(String fishId, boolean daydream) {
		// "FISH_ID" chooses the item to show; "isDaydreamSettings" decides where the up button
		// goes back to.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FishDetailActivity.class)
				.putExtra("isDaydreamSettings", daydream).putExtra("FISH_ID", fishId);
		return Robolectric.buildActivity(FishDetailActivity.class, intent).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search that returns the first Button whose text matches exactly, or null when
	 * none in the tree does.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void click(Dialog dialog, String text) {
		button(dialog.getWindow().getDecorView(), text).performClick();
		// The idle runs the click's posted work so the next dialog is up before the caller looks
		// for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void detailShowsTheFishDescriptionAndUpCloses() throws Exception {
		FishDetailActivity detail = open("yellow_tang", false);
		assertEquals("Yellow Tang", text(detail, R.id.title_text));
		assertNotNull(((ImageView) detail.findViewById(R.id.itemImage)).getDrawable());
		assertEquals("Zebrasoma flavescens", text(detail, R.id.desName));
		assertEquals("Acanthuridae (surgeonfishes)", text(detail, R.id.desLatin));
		assertEquals("Central Pacific, mostly Hawaii", text(detail, R.id.desLocation));
		assertEquals("Up to 20 cm", text(detail, R.id.desLenth));
		assertEquals("Filamentous algae grazed from the reef", text(detail, R.id.desDiet));
		// Diet is shown because the fish has a diet text; empty fields are hidden, as the next
		// test checks.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.desDiet).getVisibility());
		Screenshots.save(detail.getWindow().getDecorView(), "fish-detail.png");

		// Without the daydream flag, up only finishes the detail.
		detail.findViewById(R.id.title_btn_up_layout).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void emptyFieldsHiddenAndBackReturnsToDaydreamSettings() {
		// the standard item has no description file
		FishDetailActivity detail = open("marineaquarium_standard", true);
		for (int id : new int[] { R.id.desName, R.id.desLatin, R.id.desLocation, R.id.desLenth, R.id.desDiet }) {
			assertEquals(View.GONE, detail.findViewById(id).getVisibility());
		}

		// With the daydream flag, up starts the daydream settings and marks the return with
		// "fromFishDetails".
		detail.findViewById(R.id.title_btn_up).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(PreferencesActivityDream.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("fromFishDetails", false));
	}

	@Test
	public void analyticsButtonTracksTheFish() {
		// The tracked list is static, so it is cleared first so that index 0 is this click.
		AnalyticsTracker.tracked.clear();
		open("yellow_tang", false).findViewById(R.id.btn_analytics).performClick();
		assertEquals("marine.aquaruim.yellow_tang", AnalyticsTracker.tracked.get(0));
	}

	private static void buyFromStore(FishDetailActivity detail) {
		// The purchase button opens a payment popup; Confirm and then Yes go through the store.
		detail.findViewById(R.id.btn_purchase).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Screenshots.save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "payment-popup.png");
		click(ShadowDialog.getLatestDialog(), "Confirm");
		click(ShadowDialog.getLatestDialog(), "Yes");
		// the popup's busy guard ends a moment after the purchase
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void storePurchaseFailsUnpaidAndRecordsTheFishOnceApproved() {
		FishDetailActivity detail = open("yellow_tang", false);
		// The count before the purchase, so the assertions don't depend on rows left by earlier
		// runs.
		int before = PurchaseTest.purchasedRows(app, "yellow_tang");
		buyFromStore(detail);
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(error.isShowing());
		// The error message carries the store's unpaid code in parentheses.
		assertEquals("Failed to purchase the item (" + StoreServer.UNPAID + ")", shadowOf(error).getMessage().toString());
		assertEquals(before, PurchaseTest.purchasedRows(app, "yellow_tang"));

		// After the item's SKU is approved, the same steps record exactly one more row for the
		// fish.
		StoreServer.approve(PurchaseManager2.findItem("yellow_tang").getSku());
		buyFromStore(detail);
		assertEquals(before + 1, PurchaseTest.purchasedRows(app, "yellow_tang"));
	}
}
