package com.meldaren.marineaquarium;

/**
 * Reads back what the native renderer stand-in (stubs/jni/jni.c) was handed for a view.
 */
public final class RendererState {

	public static final int CREATED = 0, WALLPAPER = 1, WIDTH = 2, HEIGHT = 3, ORIENTATION = 4,
			X_OFFSET = 5, Y_OFFSET = 6, ZOOM = 7, SCALE = 8, SCALE_DURATION = 9, SLEEP_TIME = 10,
			FRAMES = 11, PREFS_UPDATES = 12;

	/**
	 * The field is one of the indices above.
	 */
	private static native float get(String key, int field);

	/**
	 * Views are keyed by hash code in lowercase hex, for example 255 gives "ff".
	 */
	public static float of(Object view, int field) {
		return get(Integer.toHexString(view.hashCode()), field);
	}

	private RendererState() {
	}
}
