package com.tapjoy;

/**
 * Stand-in for the Tapjoy offer wall SDK's earned points notifier: told how many points were
 * earned since the balance was last reported.
 */
public interface t
{
	void a(int amount);
}
