/*
 * Callback that receives one selected int value.
 */
package com.meldaren.marineaquarium.app.preferences;

public interface IntSelectionListener
{
    public void onSelected(int value);
}
