package com.meldaren.marineaquarium.livewallpaper;

import android.opengl.GLSurfaceView;

/**
 * A renderer the live wallpaper engine can run: the GL callbacks plus what the engine hands on
 * from the home screen.
 */
public interface WallpaperRenderer extends GLSurfaceView.Renderer {

	/**
	 * Home-screen offsets, as WallpaperService.Engine.onOffsetsChanged gets them.
	 */
	public void applyOffset(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset);

	/**
	 * Starts or resumes the bubble sound when the wallpaper becomes visible.
	 */
	public void startSound();

	/**
	 * Counterpart of startSound: pauses the bubble sound so that startSound can resume it.
	 */
	public void pauseSound();

	/**
	 * Pushes the current settings to the renderer.
	 */
	public void updatePrefs();

	/**
	 * Releases the sound and the renderer state.
	 */
	public void destroy();
}
