package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the market's in-app billing service (a host: the store app's bound service, bound
 * by the action com.android.vending.billing.MarketBillingService.BIND in package
 * com.android.vending). It answers every purchase UNPAID (result code 1, nothing paid) unless a
 * test's own call approve()s the product. An approved purchase answers OK with the market's
 * purchase screen and is then reported to the buying app by a PURCHASE_STATE_CHANGED start of its
 * service, whose notification the app confirms with CONFIRM_NOTIFICATIONS.
 */
public class MarketBillingService extends Binder {
	private final Context		context;
	private final Set<String>	approved	= new HashSet<String>();
	private final Set<String>	confirmed	= new HashSet<String>();
	private long				nextRequestId	= 1;

	public MarketBillingService(Context context) {
		this.context = context;
	}

	/**
	 * The billing service behind the binder the market handed out, or null.
	 */
	public static MarketBillingService asInterface(IBinder binder) {
		return binder instanceof MarketBillingService ? (MarketBillingService) binder : null;
	}

	/**
	 * Sells the product from now on (a test's own call).
	 */
	public synchronized void approve(String productId) {
		approved.add(productId);
	}

	/**
	 * Whether the app confirmed the purchase notification.
	 */
	public synchronized boolean isConfirmed(String notificationId) {
		return confirmed.contains(notificationId);
	}

	/**
	 * Runs a billing request: REQUEST_PURCHASE or CONFIRM_NOTIFICATIONS.
	 */
	public synchronized Bundle execute(Bundle request) throws RemoteException {
		Bundle response = new Bundle();
		long requestId = nextRequestId++;
		response.putLong("REQUEST_ID", requestId);
		String method = request.getString("BILLING_REQUEST");
		if ("REQUEST_PURCHASE".equals(method)) {
			String productId = request.getString("ITEM_ID");
			if (!approved.contains(productId)) {
				response.putInt("RESPONSE_CODE", 1);
				return response;
			}
			response.putInt("RESPONSE_CODE", 0);
			response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(context, 0,
					new Intent("com.android.vending.billing.CHECKOUT"), PendingIntent.FLAG_IMMUTABLE));
			// Unlike the market, which reports a purchase only after the user finishes checkout,
			// this stub reports it as made at once.
			context.startService(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
					.setPackage(request.getString("PACKAGE_NAME"))
					.putExtra("notification_id", "notify." + requestId)
					.putExtra("order_id", "order." + requestId)
					.putExtra("product_id", productId)
					.putExtra("purchase_state", 0)
					.putExtra("purchase_time", System.currentTimeMillis())
					.putExtra("developer_payload", request.getString("DEVELOPER_PAYLOAD")));
		} else if ("CONFIRM_NOTIFICATIONS".equals(method)) {
			confirmed.addAll(Arrays.asList(request.getStringArray("NOTIFY_IDS")));
			response.putInt("RESPONSE_CODE", 0);
		} else {
			// developer error: unknown method
			response.putInt("RESPONSE_CODE", 5);
		}
		return response;
	}
}
