package com.meldaren.marineaquarium.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.RendererState;
import com.meldaren.marineaquarium.app.preferences.AquariumPrefs;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarineAquariumActivityTest {

	@Before
	public void setUp() {
		PurchaseManager2.appContext = null;
	}

	private MarineAquariumActivity start() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MarineAquariumActivity.class);
		return Robolectric.buildActivity(MarineAquariumActivity.class, intent).setup().get();
	}

	@Test
	public void launcherStartBuildsMainScreen() throws Exception {
		MarineAquariumActivity activity = start();
		FrameLayout main = activity.findViewById(R.id.mainView);
		assertSame(activity.aquariumView, main.getChildAt(0));
		System.out.println("created=" + RendererState.of(activity.aquariumView, RendererState.CREATED)
			+ " frames=" + RendererState.of(activity.aquariumView, RendererState.FRAMES)
			+ " w=" + RendererState.of(activity.aquariumView, RendererState.WIDTH));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("created=" + RendererState.of(activity.aquariumView, RendererState.CREATED)
			+ " frames=" + RendererState.of(activity.aquariumView, RendererState.FRAMES)
			+ " w=" + RendererState.of(activity.aquariumView, RendererState.WIDTH));
		System.out.println("sourceDir=" + activity.getApplicationInfo().sourceDir + " pkg=" + activity.getApplicationInfo().packageName);
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
