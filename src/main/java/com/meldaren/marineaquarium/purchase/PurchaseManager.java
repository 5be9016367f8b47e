package com.meldaren.marineaquarium.purchase;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.android.vending.billing.MarketBillingService;

import java.util.LinkedList;

/**
 * The app's billing service. An activity makes its own instance and bind()s it to itself to
 * request purchases; the observer registered with ResponseHandler hears the results. The market
 * starts the service with PURCHASE_STATE_CHANGED when a purchase is made, which is saved,
 * reported to the observer and confirmed to the market.
 */
public class PurchaseManager extends Service {

	public static final String	ACTION_BIND_BILLING				= "com.android.vending.billing.MarketBillingService.BIND";
	public static final String	MARKET_PACKAGE					= "com.android.vending";
	public static final String	ACTION_PURCHASE_STATE_CHANGED	= "com.android.vending.billing.PURCHASE_STATE_CHANGED";

	/**
	 * The market's billing service while it is bound, else null.
	 */
	static MarketBillingService					billingService;

	/**
	 * The open connection to the billing service, if any.
	 */
	static BillingConnection					connection;

	/**
	 * Requests wait here in the order they were made and are guarded by the list's own lock.
	 */
	private static LinkedList<BillingRequest>	pendingRequests	= new LinkedList<BillingRequest>();

	/**
	 * Lets an activity use this service in its own context, and binds the market's billing
	 * service unless a connection is open.
	 * 
	 * @return the new connection, to be ended by PurchaseConnections.unbind, or null
	 */
	public BillingConnection bind(Context context) {
		// An instance made with new has no base context, and getApplicationContext and
		// getPackageName need one.
		attachBaseContext(context);
		// Null when a connection is already open, so the caller has nothing to unbind.
		return connection == null ? bindBillingService() : null;
	}

	private BillingConnection bindBillingService() {
		// Bound for the application, so the connection outlives the activity that asked for it.
		connection = new BillingConnection(getApplicationContext());
		Intent intent = new Intent(ACTION_BIND_BILLING).setPackage(MARKET_PACKAGE);
		// When binding fails, connection is reset so the next request tries again, and bind
		// returns null.
		if (!connection.context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
		}
		return connection;
	}

	/**
	 * Runs the request now, or once the billing service is bound.
	 */
	void run(BillingRequest request) {
		if (!request.runIfBound()) {
			synchronized (pendingRequests) {
				pendingRequests.add(request);
			}
			// Bind only when no connection exists. An open connection runs the queue from
			// onServiceConnected.
			if (connection == null) {
				bindBillingService();
			}
		}
	}

	/**
	 * Runs the waiting requests in order while the billing service stays bound.
	 */
	static void runPendingRequests() {
		synchronized (pendingRequests) {
			// Stops at the first request that cannot run, so it and every request after it wait
			// for the next binding, in the same order.
			while (!pendingRequests.isEmpty() && pendingRequests.getFirst().runIfBound()) {
				pendingRequests.removeFirst();
			}
		}
	}

	/**
	 * Asks the market to sell the product; the observer hears whether it did.
	 */
	public void requestPurchase(String productId, String type, String developerPayload) {
		run(new RestoreResponse(this, productId, type, developerPayload));
	}

	/**
	 * A purchase made in the market is saved and its notification confirmed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_PURCHASE_STATE_CHANGED.equals(intent.getAction())) {
			ResponseHandler.startPurchaseRequest(this,
					PurchaseState.fromOrdinal(intent.getIntExtra("purchase_state", -1)),
					intent.getStringExtra("product_id"),
					intent.getStringExtra("order_id"),
					intent.getLongExtra("purchase_time", -1),
					intent.getStringExtra("developer_payload"));
			// The start id travels with the confirmation, so the service stops once the
			// confirmation is sent.
			run(new ConfirmNotificationsRequest(this, startId,
					new String[] { intent.getStringExtra("notification_id") }));
		} else {
			// Any other start has nothing to do and ends at once.
			stopSelf(startId);
		}
		// A killed service is not restarted without a new intent.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding to this service is not supported; activities use bind() instead.
		return null;
	}

	/**
	 * Drops the waiting requests; the billing service stays while another screen's connection
	 * holds it.
	 */
	public void shutdown() {
		synchronized (pendingRequests) {
			pendingRequests.clear();
		}
	}
}
