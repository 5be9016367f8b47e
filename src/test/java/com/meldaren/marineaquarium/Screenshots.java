package com.meldaren.marineaquarium;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Saves what a view draws (a window's decor view for a whole screen) as target/&lt;name&gt;, a PNG
 * to look at, and returns it; real pixels need the test class in {@code @GraphicsMode(NATIVE)}.
 */
public final class Screenshots {

	public static Bitmap save(View view, String name) {
		// createBitmap throws if the view has not been laid out, since width and height must both
		// be at least one.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The result is ignored: mkdirs is false when target already exists.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bitmap;
	}

	private Screenshots() {
	}
}
