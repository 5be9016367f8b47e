package com.d.a;

/**
 * Stand-in for the store SDK's purchase result: the store's status code, the item and, once
 * paid, the order id (null otherwise).
 */
public class e
{
	public final int code;
	public final String itemId;
	public final String orderId;

	public e(int code, String itemId, String orderId)
	{
		this.code = code;
		this.itemId = itemId;
		this.orderId = orderId;
	}
}
