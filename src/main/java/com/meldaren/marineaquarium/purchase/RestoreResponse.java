package com.meldaren.marineaquarium.purchase;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

/**
 * A purchase request whose result (ResponseHandler.notifyRestoreResult) tells the observer whether
 * the billing service took the purchase. The purchase itself arrives later as a start of
 * PurchaseManager.
 */
public class RestoreResponse extends BillingRequest {
	final String	productId;
	final String	type;
	final String	developerPayload;

	RestoreResponse(PurchaseManager service, String productId, String type, String developerPayload) {
		// -1 because no service start waits on a purchase request.
		super(service, -1);
		this.productId = productId;
		this.type = type;
		this.developerPayload = developerPayload;
	}

	/**
	 * The billing service's purchase screen, when it sends one, is started through the observer.
	 */
	@Override
	protected long runRequest() throws RemoteException {
		Bundle request = newRequestBundle("REQUEST_PURCHASE");
		request.putString("ITEM_ID", productId);
		request.putString("ITEM_TYPE", type);
		request.putString("DEVELOPER_PAYLOAD", developerPayload);
		// billingService is not null here, since runIfBound checked it first.
		Bundle response = PurchaseManager.billingService.execute(request);
		sendBundle("requestPurchase", response);

		// -1 when the response carries no REQUEST_ID.
		requestId = response.getLong("REQUEST_ID", -1);
		PendingIntent pendingIntent = response.getParcelable("PURCHASE_INTENT");
		if (pendingIntent != null)
			ResponseHandler.sendPendingIntent(pendingIntent, new Intent());
		// The observer hears the response code even when no purchase screen came. A missing code
		// counts as RESULT_ERROR.
		ResponseHandler.notifyRestoreResult(service, this,
				BillingResult.fromCode(response.getInt("RESPONSE_CODE", BillingResult.RESULT_ERROR.ordinal())));
		return requestId;
	}
}
