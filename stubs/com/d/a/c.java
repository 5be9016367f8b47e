package com.d.a;

import java.util.ArrayList;

/**
 * Stand-in for the store SDK's purchase listener: the store's answers to an application's
 * requests, each with the request number and the store's status code (0 is success).
 */
public interface c
{
	/** An item list arrived. */
	void a(int what, int errorCode, d listResult);

	/** A purchase ended: 0 paid, 100 cancelled by the user, any other code failed. */
	void a(int what, int statusCode, e purchaseResult);

	/** The items the user owns arrived. */
	void a(int what, int statusCode, ArrayList ownedItems);

	/** The items refunded to the user arrived. */
	void b(int what, int statusCode, ArrayList refundItems);
}
