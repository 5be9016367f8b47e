package com.meldaren.marineaquarium.livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.WindowManager;

import com.meldaren.marineaquarium.RendererState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarineAquariumLiveWallpaperTest {

	@Test
	public void engineRunsAquariumInWallpaperMode() throws Exception {
		MarineAquariumLiveWallpaper service = Robolectric.buildService(MarineAquariumLiveWallpaper.class).create().get();
		IBinder binder = service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE));
		IBinder token = new Binder();
		IWallpaperService.Stub.asInterface(binder).attach(new IWallpaperConnection.Default(), token,
				WindowManager.LayoutParams.TYPE_WALLPAPER, true, 320, 470, new Rect(), 0, 1, null);
		shadowOf(Looper.getMainLooper()).idle();
		Map engines = ReflectionHelpers.getField(service, "mActiveEngines");
		Object wrapper = engines.get(token);
		MarineAquariumLiveWallpaper.AquariumEngine engine = ReflectionHelpers.getField(wrapper, "mEngine");
		System.out.println("engine=" + engine + " renderer=" + engine.renderer + " preview=" + engine.isPreview());
		System.out.println("created=" + RendererState.of(engine.renderer, RendererState.CREATED) + " w=" + RendererState.of(engine.renderer, RendererState.WIDTH));
	}
}
