/*
 * Callback through which observers are told, via notifyChanged, that watched data has changed.
 */
package com.meldaren.marineaquarium.app.preferences;

/**
 * Model-View-Controller support
 * 
 */
public interface IObserver {
    void notifyChanged();
}
