package com.tapjoy;

/**
 * Stand-in for the Tapjoy offer wall SDK's spend listener: answers a spend request with the
 * currency name and the balance left, or with an error text ("Balance too low").
 */
public interface af
{
	void b(String currencyName, int pointTotal);

	void b(String error);
}
