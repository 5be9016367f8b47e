package com.meldaren.marineaquarium.purchase;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * A request to the market's billing service. It runs as soon as PurchaseManager.billingService is
 * bound, or waits in PurchaseManager until it is.
 */
abstract class BillingRequest {
	final PurchaseManager	service;

	/**
	 * The service's start id, or -1 when no start of the service asked for the request.
	 */
	final int				startId;

	/**
	 * The id the billing service gave the request.
	 */
	long					requestId	= -1;

	BillingRequest(PurchaseManager service, int startId) {
		this.service = service;
		this.startId = startId;
	}

	/**
	 * Sends the request to PurchaseManager.billingService.
	 * 
	 * @return the request id from the billing service
	 */
	protected abstract long runRequest() throws RemoteException;

	/**
	 * Runs the request when the billing service is bound; a lost service is forgotten, so the
	 * request waits for the next binding. A service start that asked for the request ends with it.
	 * 
	 * @return false when the request has to wait
	 */
	boolean runIfBound() {
		if (PurchaseManager.billingService == null)
			return false;
		try {
			// The billing service's id is kept on the request as well as returned.
			requestId = runRequest();
		} catch (RemoteException e) {
			Log.w("BillingRequest", "billing service lost", e);
			// Cleared so that this request and later ones queue instead of calling the lost
			// binder.
			PurchaseManager.billingService = null;
			return false;
		}
		// Only a request made by onStartCommand holds a start id. stopSelf with it ends the
		// service only once no later start is outstanding.
		if (startId >= 0)
			service.stopSelf(startId);
		return true;
	}

	/**
	 * A request bundle for the billing service's method, naming this package.
	 */
	protected Bundle newRequestBundle(String method) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", service.getPackageName());
		return request;
	}

	/**
	 * Logs the result code of the billing service's response to the named request.
	 */
	protected void sendBundle(String name, Bundle response) {
		Log.i("BillingRequest", name + " received "
				+ BillingResult.fromCode(response.getInt("RESPONSE_CODE", BillingResult.RESULT_ERROR.ordinal())));
	}
}
