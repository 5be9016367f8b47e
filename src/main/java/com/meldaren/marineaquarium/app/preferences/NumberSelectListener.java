/*
 * Callback through which the number picker's OK handler delivers the chosen integer.
 */
package com.meldaren.marineaquarium.app.preferences;

public interface NumberSelectListener
{
	public void onValueSelected(int value);
}
