package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this API 36 type, absent from the SDK 35
 * android-all; without it WallpaperManager cannot be made under SDK 35.
 */
public final class WallpaperDescription {
}
