/*
 * Runs the live wallpaper service through the system binder path and checks that its engine drives
 * the aquarium renderer. A wallpaper orientation is stored first. The service is then created and
 * bound, an engine is attached under a new token, and the engine is fetched back from the
 * service's private active-engine map. The renderer's GL callbacks are called directly because no
 * GL thread runs here. The test then checks home-screen offsets and the re-push of settings marked
 * as updated. Last, it checks that detaching releases the sound pool and that later settings
 * changes no longer reach the renderer.
 */
package com.meldaren.marineaquarium.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.WindowManager;

import com.meldaren.marineaquarium.RendererState;
import com.meldaren.marineaquarium.app.preferences.AquariumPrefs;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;
import com.meldaren.marineaquarium.view.AquariumView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarineAquariumLiveWallpaperTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void engineRunsAquariumAsWallpaper() throws Exception {
		// The stored wallpaper orientation is 2 (tall).
		PurchaseManager2.appContext = null;
		AquariumPrefs prefs = AquariumPrefs.getInstance();
		prefs.deInit();
		PurchaseManager2.initPurchaseState(app);
		prefs.init(app, true);
		// The orientation is stored under the ordinal of its Prefs constant.
		prefs.updatePrefs(AquariumPrefs.Prefs.Prefs_wallpaper_orientation.ordinal(), "2");
		// Releasing the singleton after writing makes the engine load the orientation from
		// storage.
		prefs.deInit();
		ReflectionHelpers.setField(prefs, "mContext", null);

		// The system binds the service and attaches an engine to the home screen.
		MarineAquariumLiveWallpaper service = Robolectric.buildService(MarineAquariumLiveWallpaper.class).create().get();
		// The service keys its engines by this window token, which is how the engine is found here
		// and detached later.
		IBinder token = new Binder();
		// Attaches a 320 by 470 wallpaper window that is not a preview and has empty padding; the
		// engine is created on the main looper, which is why the idle call follows.
		IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
				.attach(new IWallpaperConnection.Default(), token, WindowManager.LayoutParams.TYPE_WALLPAPER,
						false, 320, 470, new Rect(), 0, 1, null);
		shadowOf(Looper.getMainLooper()).idle();
		// The service wraps each engine, and the wrapper's private mEngine field holds the app's
		// AquariumEngine.
		IWallpaperEngine wrapper = ((Map<IBinder, IWallpaperEngine>) ReflectionHelpers.getField(service, "mActiveEngines")).get(token);
		MarineAquariumLiveWallpaper.AquariumEngine engine = ReflectionHelpers.getField(wrapper, "mEngine");
		AquariumView view = (AquariumView) engine.renderer;

		// The GL thread's callbacks: the surface size and the stored orientation reach the renderer.
		view.onSurfaceCreated(null, null);
		// onSurfaceCreated marks the renderer as running as a wallpaper, with the value 1.
		assertEquals(1f, RendererState.of(view, RendererState.WALLPAPER), 0);
		view.onSurfaceChanged(null, 320, 470);
		assertEquals(470f, RendererState.of(view, RendererState.HEIGHT), 0);
		// A tall 320 by 470 surface fits the stored tall orientation and gives 0; the wide 470 by
		// 320 surface below gives -1.
		assertEquals(0f, RendererState.of(view, RendererState.ORIENTATION), 0);
		view.onSurfaceChanged(null, 470, 320);
		assertEquals(-1f, RendererState.of(view, RendererState.ORIENTATION), 0);

		// Home-screen swipes.
		engine.onOffsetsChanged(0.75f, 0, 0.25f, 0, -240, 0);
		assertEquals(0.75f, RendererState.of(view, RendererState.X_OFFSET), 0);

		// Settings changed meanwhile are pushed again when the wallpaper shows, and the mark cleared.
		PurchaseManager2.setPreferences(app.getSharedPreferences(PurchaseManager2.PREFS_UPDATED_EVENT, Context.MODE_PRIVATE));
		PurchaseManager2.markUpdated();
		float updates = RendererState.of(view, RendererState.PREFS_UPDATES);
		engine.onVisibilityChanged(true);
		assertEquals(updates + 1, RendererState.of(view, RendererState.PREFS_UPDATES), 0);
		// Once the engine has handled the mark, KEY_UPDATED reads back null.
		assertNull(PurchaseManager2.getPreferences().getString(PurchaseManager2.KEY_UPDATED, null));
		// Showing the wallpaper leaves a sound pool in place, which the detach below must release.
		assertNotNull(ReflectionHelpers.getField(view, "soundPool"));

		// Detaching destroys the engine: the sound and the renderer state are released.
		IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE))).detach(token);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ReflectionHelpers.getField(view, "soundPool"));
		AquariumPrefs.getInstance().Notify(); // a later settings change no longer reaches it
		// A NaN for CREATED shows that the renderer state was released and not rebuilt by the
		// Notify call.
		assertTrue(Float.isNaN(RendererState.of(view, RendererState.CREATED)));
	}
}
