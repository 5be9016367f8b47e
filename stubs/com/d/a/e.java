package com.d.a;

/**
 * Stand-in for the store SDK's purchase result: the store's status code.
 */
public class e
{
	public final int code;

	public e(int code)
	{
		this.code = code;
	}
}
