package com.meldaren.marineaquarium.purchase;

/**
 * Result codes of the billing service.
 */
public enum BillingResult {
	// Success
	RESULT_OK,

	// User canceled
	RESULT_USER_CANCELED,

	// Service is unavailable
	RESULT_SERVICE_UNAVAILABLE,

	// Billing is unavailable
	RESULT_BILLING_UNAVAILABLE,

	// Requested product is not available for purchase
	RESULT_ITEM_UNAVAILABLE,

	// Developer error
	RESULT_DEVELOPER_ERROR,

	// Fatal error during the API action
	RESULT_ERROR,

	// choose an enumeration based on a code
	;
	/**
	 * Codes map by declaration order, so the constants must stay in code order; unknown codes
	 * become RESULT_ERROR.
	 */
	static public BillingResult fromCode(int code) {
		BillingResult[] values = BillingResult.values();
		if (code >= 0 && code < values.length) {
			return values[code];
		}
		return RESULT_ERROR;
	};
}
