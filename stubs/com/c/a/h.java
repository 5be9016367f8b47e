package com.c.a;

/**
 * Stand-in for the outside library's releasable resource handle (com.c.a.h) that
 * DisposableLinearLayout and TankPreferenceView release when they are finalized. a() releases
 * the resource; nothing here holds one.
 */
public class h
{
	public void a()
	{
	}
}
