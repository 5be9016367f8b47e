package com.meldaren.marineaquarium.view;

/**
 * Generic interface to listen to user tap on the view.
 */
public interface ClickListener {
    /**
     * Called by AquariumView on a single tap.
     */
    public void onClick();

}
