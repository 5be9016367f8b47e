/*
 * Declares the native entry points of the "jni" library, which the static block loads when the
 * class is first initialized, before any of these methods can run. Every method except init takes
 * a string key: it comes first in all of them but updatePrefs, where it follows the preferences
 * object.
 */
package com.meldaren.marineaquarium;

import android.content.res.AssetManager;

import com.meldaren.marineaquarium.app.preferences.AquariumPrefs;

public class AppJNI {

    static {
        System.loadLibrary("jni");
    }

    public static native int init(AssetManager assetManager);

    public static native int release(String key);

    public static native int setSleepTime(String key, long sleepTime);

    public static native void onSurfaceChanged(String key, int width, int height, int rotation);

    public static native void onSurfaceCreated(String key, boolean wallpaper);

    public static native int update(String key, long uptimeMillis);

    public static native void onOffsetsChanged(String key, float xOffset);

    public static native void onOffsetsChanged2(String key, float xOffset, float yOffset, float scaleDelta);

    public static native void scaleViewTo(String key, float scale, float duration);

    public static native void updatePrefs(AquariumPrefs newPrefs, String key);
}
