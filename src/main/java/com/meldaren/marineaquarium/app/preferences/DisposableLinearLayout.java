package com.meldaren.marineaquarium.app.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Linear layout that releases its attached resource when it is finalized.
 */
public class DisposableLinearLayout extends LinearLayout
{
	/**
	 * Null means there is nothing to release when the layout is collected.
	 */
	public com.c.a.h resource = null;

	public DisposableLinearLayout(
			final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Runs on the finalizer thread at some point after the view becomes unreachable. It may never
	 * run if the view is never collected.
	 */
	protected void finalize() throws Throwable
	{
		super.finalize();
		if (resource != null)
		{
			resource.a();
		}
	}
}
