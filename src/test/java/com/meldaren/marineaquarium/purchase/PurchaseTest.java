/*
 * Runs the in-app billing flow against a local market billing service and checks the purchase
 * database, the broadcasts and the purchase flags. setUp resets the process-wide purchase state
 * and the billing connection, then has the application shadow hand the market to any bind for the
 * billing action and market package. The buy button on the fish detail screen starts a purchase.
 * An unapproved purchase is cancelled. An approved one makes the market start the app's billing
 * service, which saves on a worker thread and then posts back to the main looper. Other tests
 * write rows straight to the database and check how the upgrade screen and the lite trial respond.
 */
package com.meldaren.marineaquarium.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.acrodea.fisi.R;
import com.android.vending.billing.MarketBillingService;
import com.meldaren.marineaquarium.app.preferences.FishDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private Application app;
	private MarketBillingService market;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// the process-wide purchase state starts afresh for each test's application
		PurchaseManager2.appContext = null;
		PurchaseManager2.initPurchaseState(app);
		// Clearing the static service and connection forces a new bind, which reaches the market
		// set up below.
		PurchaseManager.billingService = null;
		PurchaseManager.connection = null;
		// the market hands out its billing service to the app's bind
		market = new MarketBillingService(app);
		// Any bind matching this action and package gets the market as its service.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(PurchaseManager.ACTION_BIND_BILLING).setPackage(PurchaseManager.MARKET_PACKAGE),
				new ComponentName(PurchaseManager.MARKET_PACKAGE, "MarketBillingService"), market);
	}

	/** How many purchases of the product the app's purchase database holds. */
	public static int purchasedRows(Context context, String productId) {
		// Opens a new database on each call and closes both the cursor and the database, so it can
		// be called between steps without leaving a connection open.
		PurchaseDatabase db = new PurchaseDatabase(context);
		Cursor c = db.queryPurchased(productId);
		int count = c.getCount();
		c.close();
		db.close();
		return count;
	}

	/** The market's purchase notification, started for the app's billing service, or null. */
	private Intent purchaseNotification() {
		// Searches every service start so far, not just the next one, for the first with the
		// purchase-state action.
		return shadowOf(app).getAllStartedServices().stream()
				.filter(i -> PurchaseManager.ACTION_PURCHASE_STATE_CHANGED.equals(i.getAction()))
				.findFirst().orElse(null);
	}

	private void buyInApp(String fishId) {
		FishDetailActivity detail = Robolectric.buildActivity(FishDetailActivity.class,
				new Intent(app, FishDetailActivity.class).putExtra("FISH_ID", fishId)).setup().get();
		detail.findViewById(R.id.btn_inapp_buy).performClick();
		// Runs the work the click posted, including the round trip to the market.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void inAppPurchaseUnpaidStoresNothing() {
		// The count is compared with its own earlier value, not zero, so only this purchase's
		// effect is measured.
		int before = purchasedRows(app, "lionfish");
		buyInApp("lionfish");

		assertEquals(before, purchasedRows(app, "lionfish"));
		// lionfish is not approved here, so the purchase observer logs a cancellation and the
		// market starts no notification.
		assertTrue(ShadowLog.getLogsForTag("BillingPurchaseObserver").stream()
				.anyMatch(l -> l.msg.equals("user canceled purchase")));
		assertNull(purchaseNotification());
	}

	@Test
	public void inAppPurchaseApprovedIsSavedBroadcastAndConfirmed() throws Exception {
		int before = purchasedRows(app, "lionfish");
		// Approving lionfish first makes the market grant the purchase the buy click asks for.
		market.approve("lionfish");
		buyInApp("lionfish");

		// the market starts the app's billing service with the purchase
		Intent notify = purchaseNotification();
		// Starts the app's billing service with the market's notification intent, as the system
		// would.
		Robolectric.buildService(PurchaseManager.class, notify).create().startCommand(0, 1);
		// PurchaseRequestTask saves on its own thread, then posts to the observer
		for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			// Polls up to 250 times at 20 ms, about five seconds, until the worker thread posts
			// something and the main looper is no longer idle.
			Thread.sleep(20);
		}
		// Runs what the worker posted, which ends with the row saved and the purchase-changed
		// broadcast sent.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(before + 1, purchasedRows(app, "lionfish"));
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> PurchaseManager2.ACTION_PURCHASE_CHANGED.equals(i.getAction())));
		// The market records the confirmation of the notification id carried in the intent it
		// started.
		assertTrue(market.isConfirmed(notify.getStringExtra("notification_id")));
	}

	/**
	 * A tall portrait screen gives the scroll view a measured height to split between the two
	 * panels.
	 */
	@Test
	@Config(qualifiers = "w400dp-h900dp-port-mdpi")
	public void upgradeScreenSplitsAndFollowsStandardPurchase() {
		PurchaseManager2.liteTrial = true;
		PurchaseManager2.isFullVersion = false;
		PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Each panel is set to half the scroll view's height; requiring half > 0 rules out a
		// layout that was never measured.
		int half = activity.findViewById(R.id.sv_purchase).getHeight() / 2;
		assertTrue(half > 0);
		assertEquals(half, activity.findViewById(R.id.ll_purchase_pro).getLayoutParams().height);
		assertEquals(half, activity.findViewById(R.id.ll_purchase_std).getLayoutParams().height);
		View std = activity.findViewById(R.id.btn_std_buy);
		assertTrue(std.isEnabled());

		PurchaseDatabase db = new PurchaseDatabase(app);
		// Writes a purchased standard product with purchase time 1000 directly; the
		// purchase-changed broadcast then makes the open screen read it again.
		db.savePurchase("order.std", "marineaquarium_standard", PurchaseState.PURCHASED, 1000L, null, 0);
		db.close();
		app.sendBroadcast(new Intent(PurchaseManager2.ACTION_PURCHASE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();

		// Both standard buy buttons turn off, the app becomes the full version, the trial ends,
		// and the screen stays open.
		assertFalse(std.isEnabled());
		assertFalse(activity.findViewById(R.id.btn_std_buy_tabjoy).isEnabled());
		assertTrue(PurchaseManager2.isFullVersion);
		assertFalse(PurchaseManager2.liteTrial);
		assertFalse(activity.isFinishing());
		assertEquals(1000L, PurchaseActivity.getPurchaseTime(app));
	}

	@Test
	public void liteAppIsTrialUntilStandardPurchase() {
		// Changes only the package name that getApplicationInfo reports to the lite one, on a copy
		// of the real info.
		Context lite = new ContextWrapper(app) {
			@Override
			public ApplicationInfo getApplicationInfo() {
				ApplicationInfo info = new ApplicationInfo(super.getApplicationInfo());
				info.packageName = "com.acrodea.fisi.lite";
				return info;
			}
		};
		PurchaseManager2.appContext = null;
		// appContext is cleared before each initPurchaseState call so the state is worked out
		// again for the lite context.
		PurchaseManager2.initPurchaseState(lite);
		assertTrue(PurchaseManager2.liteTrial);
		assertFalse(PurchaseManager2.isFullVersion);
		// the lite database holds no premium fish
		assertEquals(0, purchasedRows(lite, "lionfish"));

		PurchaseDatabase db = new PurchaseDatabase(lite);
		// A refunded standard purchase leaves the trial on.
		db.savePurchase("order.std", "marineaquarium_standard", PurchaseState.REFUNDED, 1000L, null, 0);
		db.close();
		PurchaseManager2.appContext = null;
		PurchaseManager2.initPurchaseState(lite);
		assertTrue(PurchaseManager2.liteTrial);

		db = new PurchaseDatabase(lite);
		// Only a purchased standard row ends the trial and marks the full version.
		db.savePurchase("order.std", "marineaquarium_standard", PurchaseState.PURCHASED, 1000L, null, 0);
		db.close();
		PurchaseManager2.appContext = null;
		PurchaseManager2.initPurchaseState(lite);
		assertFalse(PurchaseManager2.liteTrial);
		assertTrue(PurchaseManager2.isFullVersion);
	}
}
