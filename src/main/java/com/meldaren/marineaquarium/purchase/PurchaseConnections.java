package com.meldaren.marineaquarium.purchase;

/**
 * Ends the connections to the market's billing service.
 */
public class PurchaseConnections {

	/**
	 * Unbinds the connection; the next request binds the billing service again.
	 */
	public static void unbind(BillingConnection connection) {
		connection.context.unbindService(connection);
		// Only the connection PurchaseManager still holds clears the shared state; an older
		// connection leaves it alone.
		if (PurchaseManager.connection == connection) {
			PurchaseManager.connection = null;
			PurchaseManager.billingService = null;
		}
	}
}
