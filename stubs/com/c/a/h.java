package com.c.a;

/**
 * Stand-in for the outside library's releasable resource handle (com.c.a.h) that
 * DisposableLinearLayout and TankPreferenceView release when they are finalized. a() releases
 * the resource; releasing twice does nothing more.
 */
public class h
{
	private boolean released;

	public void a()
	{
		released = true;
	}
}
