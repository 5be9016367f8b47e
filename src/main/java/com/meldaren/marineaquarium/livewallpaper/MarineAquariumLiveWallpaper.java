package com.meldaren.marineaquarium.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.meldaren.marineaquarium.app.preferences.AquariumPrefs;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;
import com.meldaren.marineaquarium.view.AquariumView;

/**
 * The live wallpaper: each engine runs an AquariumView in wallpaper mode as the renderer of a GL
 * view drawing on the engine's surface.
 */
public class MarineAquariumLiveWallpaper extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new AquariumEngine();
	}

	class AquariumEngine extends Engine {

		WallpaperRenderer renderer;

		private WallpaperGLView glView;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// The second argument puts the view in wallpaper mode, and this engine's preview flag
			// is passed on.
			renderer = new AquariumView(MarineAquariumLiveWallpaper.this, true, isPreview());
			glView = new WallpaperGLView(MarineAquariumLiveWallpaper.this);
			// The client version and config chooser must be set before setRenderer starts the GL
			// thread; GLSurfaceView throws if they come after.
			glView.setEGLContextClientVersion(1);
			glView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
			glView.setRenderer(renderer);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				// Changes marked while the wallpaper was hidden reach the renderer before drawing
				// resumes.
				reloadIfUpdated();
				glView.onResume();
				renderer.startSound();
			} else {
				glView.onPause();
				renderer.pauseSound();
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
				float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset,
					yPixelOffset);
			renderer.applyOffset(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset,
					yPixelOffset);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// The GL thread ends first; the view, never in a window, leaves the settings'
			// observers here.
			glView.release();
			renderer.destroy();
			// The cast holds for the AquariumView that onCreate sets.
			AquariumPrefs.getInstance().Detach((AquariumView) renderer);
		}

		/**
		 * Settings changed while the wallpaper was running are marked by
		 * PurchaseManager2.markUpdated: push them to the renderer again and clear the mark.
		 */
		void reloadIfUpdated() {
			SharedPreferences prefs = getSharedPreferences(PurchaseManager2.PREFS_UPDATED_EVENT,
					Context.MODE_PRIVATE);
			if (prefs.getString(PurchaseManager2.KEY_UPDATED, null) != null) {
				AquariumPrefs.getInstance().updatePurchaseInfo(MarineAquariumLiveWallpaper.this);
				renderer.updatePrefs();
				// commit writes before returning, so the mark is cleared once this method ends.
				prefs.edit().remove(PurchaseManager2.KEY_UPDATED).commit();
			}
		}

		/**
		 * GL view without a window: it draws on the engine's surface, whose holder calls it back
		 * as the surface is created, changed and destroyed.
		 */
		class WallpaperGLView extends GLSurfaceView {

			WallpaperGLView(Context context) {
				super(context);
			}

			@Override
			public SurfaceHolder getHolder() {
				// GLSurfaceView adds its callbacks to this holder, so it follows the engine's
				// surface instead of one of its own.
				return getSurfaceHolder();
			}

			/**
			 * Ends the GL thread, as leaving a window would.
			 */
			void release() {
				super.onDetachedFromWindow();
			}
		}
	}
}
