package com.tapjoy;

/**
 * Stand-in for the Tapjoy offer wall SDK's points listener: answers a points request with the
 * currency name and balance, or with an error text.
 */
public interface ae
{
	void a(String currencyName, int pointTotal);

	void a(String error);
}
