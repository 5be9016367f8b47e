/*
 * A GLSurfaceView that is its own renderer and forwards surface, frame, offset and preference
 * events to native AppJNI code. Each call names the view by the hex string of its hashCode. The
 * static renderLock serializes these native calls across every view and with the gesture
 * listeners. A looping bubble sound plays through a one-stream SoundPool, and AquariumPrefs
 * changes arrive through notifyChanged to update its volume and the native sleep time. Only a
 * standalone view, neither preview nor wallpaper, owns a Scroller, whose fling animation
 * onDrawFrame advances frame by frame.
 */
package com.meldaren.marineaquarium.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.Scroller;

import com.meldaren.marineaquarium.AppJNI;
import com.meldaren.marineaquarium.app.preferences.AquariumPrefs;
import com.meldaren.marineaquarium.app.preferences.IObserver;
import com.meldaren.marineaquarium.livewallpaper.WallpaperRenderer;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AquariumView extends GLSurfaceView implements SoundPool.OnLoadCompleteListener,
		IObserver, WallpaperRenderer {

	AquariumView self;

	/**
	 * Last surface size; onDrawFrame and GestureListener divide pixel distances by these to get
	 * fractions of the view.
	 */
	int width;

	int height;

	/**
	 * Previous scroller position; GestureListener.onFling sets it to the fling's start point so
	 * the first frame's delta is measured from there.
	 */
	float lastX;

	float lastY;

	/**
	 * Stays -1 until onLoadComplete starts playback; pause, resume and setVolume do nothing while
	 * it is -1.
	 */
	private int soundStreamId = -1;

	private int soundSampleId = -1;

	private SoundPool soundPool = null;

	ClickListener clickListener;
	
	Scroller scroller;

	boolean surfaceReady;

	/**
	 * Cumulative pinch scale, held within 0.1 to 5.0 by ScaleListener.
	 */
	float scale = 1.0f;

	private Context context;

	WindowManager windowManager;
	
	int wallpaperOrientation = -1;
	
	private GestureDetector gestureDetector;

	private ScaleGestureDetector scaleDetector;

	private boolean preview;

	private boolean wallpaper;
	
	/**
	 * Reentrant so that onDrawFrame can call applyOffsets while already holding it.
	 */
	static final ReentrantLock renderLock = new ReentrantLock();
	
	public AquariumView(Context context, boolean wallpaper, boolean preview) {
		super(context);
		this.context = context;
		this.preview = preview;
		this.wallpaper = wallpaper;
		AppJNI.init(context.getAssets());

		PurchaseManager2.initPurchaseState(context);

		AquariumPrefs.getInstance().Attach(this);
		AquariumPrefs.getInstance().init(context);

		// Without a scroller, flings do nothing and onDrawFrame skips scrolling.
		if (!this.preview && !this.wallpaper)
			scroller = new Scroller(context);		
		
		this.setEGLContextClientVersion(1);
		
        // emulator images get a config without stencil buffer
        if (Build.BRAND.equals("generic") &&
            (  Build.MODEL.equals("sdk") ||
               Build.MODEL.equals("sdk_phone_armv7")) )
          {
           // Red, green, blue, alpha, depth and stencil bits; the emulator branch asks for no
           // stencil bits.
           super.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
          }
        else
         {
           super.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
         }		

		// GLSurfaceView requires the client version and config chooser to be set before
		// setRenderer, which also starts the render thread.
		this.setRenderer(this);
		
		gestureDetector = new GestureDetector(context, new GestureListener(this));
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
	}
	
	public AquariumView(Context context) {
		this(context, false, false);
	}

	@Override
	public void notifyChanged() {
		// A volume preference of 40 becomes 0.4; with bubbles off the stream is kept but muted,
		// and nothing changes if no stream is playing yet.
		if (AquariumPrefs.getInstance().isBubbleOn()) {
			setVolumeSound(AquariumPrefs.getInstance().getBubbleVolume() / 100.0f);
		} else {
			setVolumeSound(0);
		}
		
		setSleepTime(AquariumPrefs.getInstance().getPerformanceSleepTime());
	}
	
	public void scaleTo(float scale, float duration) {
		AppJNI.scaleViewTo(Integer.toHexString(this.hashCode()), scale, duration);
	}

	public void applyOffsets(float dx, float dy, float scaleDelta) {
		renderLock.lock();		
		try {
			// Every value is scaled by 10 and dy is negated, so a 54-pixel drag on a
			// 540-pixel-high view gives dy 0.1 and sends -1.0.
			AppJNI.onOffsetsChanged2(Integer.toHexString(this.hashCode()), dx*10.0f, -dy*10.0f, scaleDelta*10.0f);
		} finally {
			renderLock.unlock();
		}
	}
	
	public void applyOffset(float xOffset, float yOffset, float xOffsetStep,
	            float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		renderLock.lock();
		try {
			// Only the horizontal offset reaches native code; the other arguments are ignored.
			AppJNI.onOffsetsChanged(Integer.toHexString(this.hashCode()), xOffset);
		} finally {
			renderLock.unlock();
		}
    }

	public void setSurfaceSize(int width, int height, int rotation) {		
		this.width = width;
		this.height = height;
		renderLock.lock();
		try {
			AppJNI.onSurfaceChanged(Integer.toHexString(this.hashCode()), this.width, this.height, rotation);
		} finally {
			renderLock.unlock();
		}

	}

	/**
	 * The first call only starts an asynchronous load, and playback begins in onLoadComplete;
	 * later calls resume the existing stream.
	 */
	public void startSound() {
		if (AquariumPrefs.getInstance().isBubbleOn()) {
			if (soundPool == null) {

				AssetFileDescriptor afd = null;
				try {
					afd = context.getAssets().openFd("fishss22.wav");

					soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
					soundPool.setOnLoadCompleteListener(this);
					soundPool.load(afd, 1);

				} catch (IOException e) {
					e.printStackTrace();
				}

				// A failed close is caught separately, so it cannot hide a result of the load
				// above.
				try {
					if (afd != null) {
						afd.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				if (soundStreamId != -1)
					soundPool.resume(soundStreamId);
			}
		} else {
			pauseSound();
		}
	}

	public void pauseSound() {
		if (soundStreamId != -1 && soundPool != null) {
			soundPool.pause(soundStreamId);
		}
	}

	/**
	 * Clearing the pool and stream id lets a later startSound build a fresh pool.
	 */
	public void releaseSound() {
		if (soundPool != null) {
			if (soundStreamId != -1) {
				soundPool.stop(soundStreamId);
				soundPool.unload(soundSampleId);
				soundStreamId = -1;
			}
			soundPool.release();
			soundPool = null;
		}
	}

	public void updatePrefs() {
		renderLock.lock();
		try {
			AppJNI.updatePrefs(AquariumPrefs.getInstance(), Integer.toHexString(this.hashCode()));
		} finally {
			renderLock.unlock();
		}
	}

	public void destroy() {
		releaseSound();
		AppJNI.release(Integer.toHexString(this.hashCode()));
	}

	/**
	 * Works out the natural orientation: rotation 90 with a portrait configuration yields
	 * landscape, while rotation 0 with a portrait configuration yields portrait. windowManager is
	 * set only in onSurfaceCreated, so this must come after it.
	 */
	public int getDeviceDefaultOrientation() {

		android.content.res.Configuration config = getResources()
				.getConfiguration();

		int rotation = windowManager.getDefaultDisplay().getRotation();

		if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && config.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)
				|| ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && config.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT)) {
			return Configuration.ORIENTATION_LANDSCAPE;
		} else {
			return Configuration.ORIENTATION_PORTRAIT;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		AquariumPrefs.getInstance().Detach(this);
		AppJNI.release(Integer.toHexString(this.hashCode()));
	}

	/**
	 * Runs on the GL thread; dx and dy are previous minus current position, the same sign onScroll
	 * receives, so a fling keeps moving the way the drag did.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		renderLock.lock();
		try {
			if (scroller != null) {
				if (scroller.computeScrollOffset()) {
					float newX = scroller.getCurrX();
					float newY = scroller.getCurrY();
					float dx = lastX - newX;
					float dy = lastY - newY;
					lastX = newX;
					lastY = newY;
					applyOffsets(dx / width, dy / height, 0);				
				}
			} 
			
			AppJNI.update(Integer.toHexString(this.hashCode()), SystemClock.uptimeMillis());
		} finally {
			renderLock.unlock();
		}
	}

	@Override
	public void onLoadComplete(SoundPool pool, int sampleId, int status) {
		float volume = AquariumPrefs.getInstance().getBubbleVolume() / 100.0f;
		// A loop value of -1 repeats the sample endlessly at normal rate.
		soundStreamId = pool.play(sampleId, volume, volume, 1, -1, 1.0f);
		soundSampleId = sampleId;
	}

	@Override
	public void onPause() {
		super.onPause();

		if (!wallpaper)
			pauseSound();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		PurchaseManager2.isTrialExpired(context);
		if (!wallpaper) {
			startSound();
		}
	}	

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The real display rotation is passed only when preference 1 meets a wider-than-tall
		// surface or preference 2 a taller-than-wide one, otherwise -1. With preference 1,
		// 1920x1080 passes the rotation and 1080x1920 passes -1.
		if (wallpaper) {
			wallpaperOrientation = AquariumPrefs.getInstance().getWallpaperOrientation();
			if (wallpaperOrientation != -1) {
				if (wallpaperOrientation == 1
						&& width > height) {
					setSurfaceSize(width, height, windowManager.getDefaultDisplay().getRotation());
				} else if (wallpaperOrientation == 2
						&& height > width) {
					setSurfaceSize(width, height, windowManager.getDefaultDisplay().getRotation());
				} else {
					setSurfaceSize(width, height, -1);
				}
			} else {
				setSurfaceSize(width, height, -1);
			}
		} else {
			setSurfaceSize(width, height, -1);
		}		
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Preferences are pushed with a null view id before the native surface is created for this
		// view's id.
		self = this;
		surfaceReady = true;
	
		renderLock.lock();
		try {
			AppJNI.updatePrefs(AquariumPrefs.getInstance(), null);
			AppJNI.onSurfaceCreated(Integer.toHexString(this.hashCode()), wallpaper);
		} finally {
			renderLock.unlock();
		}

		if (windowManager == null) {
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event, and returning true keeps the rest of each gesture coming
		// here.
		gestureDetector.onTouchEvent(event);
		scaleDetector.onTouchEvent(event);
		return true;
	}
	
	/**
	 * Overloads View.setOnClickListener rather than overriding it, since it takes a ClickListener.
	 */
	public void setOnClickListener(ClickListener l) {
		this.clickListener = l;
	}
	
	public void setSleepTime(long sleepTime) {
		AppJNI.setSleepTime(Integer.toHexString(this.hashCode()), sleepTime);
	}
	
	public void setVolumeSound(float volume) {
		if (soundStreamId != -1 && soundPool != null) {
			soundPool.setVolume(soundStreamId, volume, volume);
		}
	}
}
