/*
 * Tests the coin offer wall reached from a fish detail page. A main aquarium activity is built
 * first; then the coin button of FishDetailActivity yields an intent, started for a result, that
 * launches TapJoyActivity. With no coins, the buy button only opens a dialog asking for more, and
 * its positive button raises offersShown to 1. Once coins are awarded, buying records the fish,
 * broadcasts a purchase change, spends the price and finishes with RESULT_OK. The last test clears
 * PurchaseManager2.currentActivity to check that this buy path still finishes when no main screen
 * exists.
 */
package com.meldaren.marineaquarium.app.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.Screenshots;
import com.meldaren.marineaquarium.app.MarineAquariumActivity;
import com.meldaren.marineaquarium.purchase.PurchaseTest;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;
import com.meldaren.marineaquarium.purchase.TapjoyPurchaseRecorder;
import com.tapjoy.g;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TapJoyActivityTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// the aquarium runs under the settings, as when the user opened them
		PurchaseManager2.appContext = null;
		Robolectric.buildActivity(MarineAquariumActivity.class,
				new Intent(Intent.ACTION_MAIN).setClass(app, MarineAquariumActivity.class)).setup();
	}

	/** Opens the offer wall from the fish detail's button. */
	private TapJoyActivity openOfferWall(String fishId) {
		FishDetailActivity detail = FishDetailActivityTest.open(fishId, false);
		detail.findViewById(R.id.btn_tapjoy).performClick();
		// The detail starts the wall for a result; its recorded intent is reused to build the wall
		// as the system would.
		Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
		TapJoyActivity offers = Robolectric.buildActivity(TapJoyActivity.class, intent).setup().get();
		// Lets the wall's posted start-up work run before the test reads its views.
		shadowOf(Looper.getMainLooper()).idle();
		return offers;
	}

	@Test
	public void tooFewPointsAsksForMoreCoinsAndOpensOffers() throws Exception {
		TapJoyActivity offers = openOfferWall("yellow_tang");
		// No coins have been awarded yet; the yellow tang costs 2.
		assertEquals("0 Coins", FishDetailActivityTest.text(offers, R.id.mypoint));
		assertEquals("Zebrasoma flavescens", FishDetailActivityTest.text(offers, R.id.tapjoy_itemname));
		assertEquals("2 Coins", FishDetailActivityTest.text(offers, R.id.tapjoy_buy));
		Screenshots.save(offers.getWindow().getDecorView(), "offer-wall.png");

		offers.findViewById(R.id.tapjoy_buy).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.tapjoy_popup_more_coin), shadowOf(dialog).getMessage().toString());
		// the white title lies on a dark enough dialog to be read (contrast of at least 4.5:1)
		Bitmap shot = Screenshots.save(dialog.getWindow().getDecorView(), "offer-result.png");
		// A pixel 2 px below the title's top, at its horizontal centre, is sampled; for white
		// text, 4.5:1 needs (1 + 0.05) / (L + 0.05) of at least 4.5, so L must not exceed 0.183,
		// and the check uses below 0.18.
		ArrayList<View> titles = new ArrayList<>();
		dialog.getWindow().getDecorView().findViewsWithText(titles, app.getString(R.string.purchase_result),
				View.FIND_VIEWS_WITH_TEXT);
		int[] at = new int[2];
		titles.get(0).getLocationInWindow(at);
		assertTrue(Color.luminance(shot.getPixel(at[0] + titles.get(0).getWidth() / 2, at[1] + 2)) < 0.18f);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// One offers display follows the positive button, and the wall stays open.
		assertEquals(1, g.a().offersShown);
		assertFalse(offers.isFinishing());
	}

	@Test
	public void awardedPointsBuyTheFish() {
		TapJoyActivity offers = openOfferWall("yellow_tang");
		int before = PurchaseTest.purchasedRows(app, "yellow_tang");
		// 5 coins cover the price of 2; the buy finishes the wall, adds one purchased row and
		// leaves 5 − 2 = 3 coins.
		g.a().award(5);
		offers.findViewById(R.id.tapjoy_buy).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(offers.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(offers).getResultCode());
		assertEquals(before + 1, PurchaseTest.purchasedRows(app, "yellow_tang"));
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> PurchaseManager2.ACTION_PURCHASE_CHANGED.equals(i.getAction())));
		// The recorder reads back, decrypted, the fish id written for this purchase.
		assertEquals("yellow_tang", new String(new TapjoyPurchaseRecorder(app, g.a().b()).readDecryptedBytes()));
		// the price was spent
		assertEquals("3 Coins", FishDetailActivityTest.text(offers, R.id.mypoint));
	}

	@Test
	public void coinsBuyFinishesWhenTheMainScreenWasNeverCreated() {
		// the live wallpaper's settings opened the offer wall: no main screen in this process
		PurchaseManager2.currentActivity = null;
		TapJoyActivity offers = openOfferWall("yellow_tang");
		g.a().award(5);
		offers.findViewById(R.id.tapjoy_buy).performClick();
		// No looper idle follows the click, so the finish and the result are both set inside the
		// click itself.
		assertTrue(offers.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(offers).getResultCode());
	}
}
