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
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.Screenshots;
import com.meldaren.marineaquarium.app.MarineAquariumActivity;
import com.meldaren.marineaquarium.purchase.PurchaseDatabase;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;
import com.meldaren.marineaquarium.purchase.TapjoyPurchaseRecorder;
import com.tapjoy.g;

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
		Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
		TapJoyActivity offers = Robolectric.buildActivity(TapJoyActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return offers;
	}

	private int purchasedRows(String productId) {
		PurchaseDatabase db = new PurchaseDatabase(app);
		Cursor c = db.queryPurchased(productId);
		int count = c.getCount();
		c.close();
		db.close();
		return count;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void tooFewPointsAsksForMoreCoinsAndOpensOffers() throws Exception {
		TapJoyActivity offers = openOfferWall("yellow_tang");
		assertEquals("0 Coins", text(offers, R.id.mypoint));
		assertEquals("Zebrasoma flavescens", text(offers, R.id.tapjoy_itemname));
		assertEquals("2 Coins", text(offers, R.id.tapjoy_buy));
		Screenshots.save(offers.getWindow().getDecorView(), "offer-wall.png");

		offers.findViewById(R.id.tapjoy_buy).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.tapjoy_popup_more_coin), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, g.a().offersShown);
		assertFalse(offers.isFinishing());
	}

	@Test
	public void awardedPointsBuyTheFish() {
		TapJoyActivity offers = openOfferWall("yellow_tang");
		int before = purchasedRows("yellow_tang");
		g.a().award(5);
		offers.findViewById(R.id.tapjoy_buy).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(offers.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(offers).getResultCode());
		assertEquals(before + 1, purchasedRows("yellow_tang"));
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> PurchaseManager2.ACTION_PURCHASE_CHANGED.equals(i.getAction())));
		assertEquals("yellow_tang", new String(new TapjoyPurchaseRecorder(app, g.a().b()).readDecryptedBytes()));
		// the price was spent
		assertEquals("3 Coins", text(offers, R.id.mypoint));
	}
}
