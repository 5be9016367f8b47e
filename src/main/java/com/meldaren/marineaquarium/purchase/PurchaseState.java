package com.meldaren.marineaquarium.purchase;

/**
 * State of a purchase.
 */
public enum PurchaseState {
	// purchase was successful
	PURCHASED,

	// user canceled purchase
	CANCELED,

	// purchase was refunded
	REFUNDED,

	// static public utility which validates that purchaseState is within the
	// bounds of the PurchaseState enumeration.
	;
	/**
	 * Out-of-range ordinals map to CANCELED instead of throwing. Stored states are ordinals, so
	 * reordering the constants changes how existing rows are read.
	 */
	static public PurchaseState fromOrdinal(int ordinal) {
		PurchaseState[] values = PurchaseState.values();
		if (ordinal >= 0 && ordinal < values.length) {
			return values[ordinal];
		}
		return CANCELED;
	}
}
