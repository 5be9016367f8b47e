package com.meldaren.marineaquarium.app.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.acrodea.fisi.R;

/**
 * Settings page of the grid screen for the layouts that name it (wireframe and bubbles, and the
 * landscape variants that do). Wireframe changes go through AquariumPrefs.setWireFrame, which
 * swaps the clock settings. It finds and shows the controls as SettingsPreferenceView does and
 * installs its own listeners on them.
 */
public class SettingsPreferenceViewGrid extends SettingsPreferenceView
{

	/*================================================================================
	* constructor
	================================================================================*/
	public SettingsPreferenceViewGrid(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Called by the grid speed listener after the speed is stored. It redraws only the speed bar,
	 * not the other controls.
	 */
	final void onPanningSpeedChanged()
	{
		refreshPanningSpeed();
	}

	/**
	 * Opens the system's daydream (screen saver) settings.
	 */
	final void showDaydreamSettings()
	{
		openDaydreamSettings();
	}

	/**
	 * Replaces the base listeners entirely. No performance, sleep, screensaver, battery or heat
	 * listeners are installed here, so those controls, if a grid layout held them, would show
	 * values but store nothing.
	 */
	@Override
	void installListeners()
	{
		// Only the grid page wires the live wallpaper button, and it is looked up here rather than
		// in onFinishInflate.
		View wallpaperButton = findViewById(R.id.prefs_livewallpaper);

		if (autoPanCheck != null) {
			autoPanCheck.setOnCheckedChangeListener(new PanningAutoCheckGridListener(this));
			speedSeek.setOnSeekBarChangeListener(new PanningSpeedGridSeekListener(this));
		}
		if (wireFrameGroup != null) {
			wireFrameGroup.setOnCheckedChangeListener(new WireFrameGridRadioListener(this));
		}
		if (wireColorSwatch != null) {
			wireColorSwatch.setOnClickListener(new ColorSwatchGridListener(this, wireColorSwatch));
		}
		if (clockColorSwatch != null) {
			clockColorSwatch.setOnClickListener(new ColorSwatchGridListener(this, clockColorSwatch));
		}
		if (cycleClocksCheck != null) {
			cycleClocksCheck.setOnCheckedChangeListener(this);
			cycleDelaySeek.setOnSeekBarChangeListener(new CycleDelayGridSeekListener(this));
		}
		if (bubbleCheck != null) {
			bubbleCheck.setOnCheckedChangeListener(this);
			bubbleVolumeSeekBar.setOnSeekBarChangeListener(new BubbleVolumeGridSeekListener(this));
		}
		if (daydreamButton != null) {
			daydreamButton.setOnClickListener(new DaydreamGridClickListener(this));
		}
		if (wallpaperButton != null) {
			wallpaperButton.setOnClickListener(new LiveWallpaperClickListener(this));
		}
		if (orientationGroup != null) {
			// Orientation is wired only here; the base page shows it but installs no listener for
			// it.
			orientationGroup.setOnCheckedChangeListener(new OrientationRadioListener(this));
		}
	}

}
