package com.meldaren.marineaquarium.app.preferences;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.acrodea.fisi.R;

/**
 * Settings page of the grid screen for the wireframe and bubbles layouts, and the live wallpaper
 * part of the daydream layout. Wireframe changes go through AquariumPrefs.setWireFrame, which
 * swaps the clock settings. A control is wired only when the inflated page holds it; the stored
 * values are shown before the listeners are installed.
 */
public class SettingsPreferenceViewGrid extends DisposableLinearLayout
		implements CompoundButton.OnCheckedChangeListener
{

	/*================================================================================
	* members
	================================================================================*/
	private CheckBox autoPanCheck;
	private SeekBar speedSeek;

	private RadioGroup wireFrameGroup;
	private View wireColorSwatch;
	private View clockColorSwatch;

	private CheckBox cycleClocksCheck;
	private SeekBar cycleDelaySeek;
	private View cycleSetPanel;

	private CheckBox bubbleCheck;
	private View bubbleSetPanel;
	SeekBar bubbleVolumeSeekBar;
	TextView bubbleVolumeLabel;

	private RadioGroup orientationGroup;

	/*================================================================================
	* constructor
	================================================================================*/
	public SettingsPreferenceViewGrid(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Same two-shape selector as TankPreferenceView's swatch; the tag keeps the colour for the
	 * picker.
	 */
	final void setSwatchColor(View swatch, int color)
	{
		StateListDrawable states = (StateListDrawable)swatch.getBackground();
		Drawable[] children = ((DrawableContainer.DrawableContainerState)states.getConstantState()).getChildren();
		((GradientDrawable)children[0].mutate()).setColor(color);
		((GradientDrawable)children[1].mutate()).setColor(color);
		swatch.setTag(Integer.valueOf(color));
	}

	final void onPanningSpeedChanged()
	{
		if (speedSeek != null) {
			speedSeek.setProgress(AquariumPrefs.getIntance().panning.getSpeed());
		}
	}

	/**
	 * Shows every stored value the page has a control for, and the controls that depend on others:
	 * speed with auto pan, cycle delay with cycle clocks, volume with bubbles, the wire colour
	 * with a wireframe mode and the clock colour of the current mode (mode 2 keeps none).
	 */
	final void updateViews()
	{
		AquariumPrefs prefs = AquariumPrefs.getIntance();
		if (autoPanCheck != null) {
			autoPanCheck.setChecked(prefs.panning.getAutomode());
			speedSeek.setVisibility(autoPanCheck.isChecked() ? View.VISIBLE : View.GONE);
		}
		onPanningSpeedChanged();

		int wire = prefs.wireframe.getWireFrame();
		if (wireFrameGroup != null) {
			wireFrameGroup.check(wire == 1 ? R.id.prefs_setting_wire_frame_all
				: wire == 2 ? R.id.prefs_setting_wire_frame_fish : R.id.prefs_setting_wire_frame_off);
		}
		if (wireColorSwatch != null) {
			setSwatchColor(wireColorSwatch, prefs.wirecolor.getColor());
			wireColorSwatch.setVisibility(wire != 0 ? View.VISIBLE : View.GONE);
		}
		if (clockColorSwatch != null) {
			setSwatchColor(clockColorSwatch, wire == 1 ? prefs.digitalclockwirecolor.getColor() : prefs.digitalclockcolor.getColor());
			clockColorSwatch.setVisibility(wire != 2 ? View.VISIBLE : View.GONE);
		}

		if (cycleClocksCheck != null) {
			cycleClocksCheck.setChecked(prefs.clock.display.getCycleClocks());
			cycleDelaySeek.setProgress(prefs.clock.display.getCycleDelay() / 10);
			cycleSetPanel.setVisibility(cycleClocksCheck.isChecked() ? View.VISIBLE : View.GONE);
		}
		if (bubbleCheck != null) {
			bubbleCheck.setChecked(prefs.bubbles.getOnOff());
			bubbleVolumeSeekBar.setProgress(prefs.bubbles.getLevel());
			bubbleVolumeLabel.setText(getContext().getString(R.string.tank_bubble_volume) + " ("
				+ bubbleVolumeSeekBar.getProgress() + ")");
			bubbleSetPanel.setVisibility(bubbleCheck.isChecked() ? View.VISIBLE : View.GONE);
		}

		if (orientationGroup != null) {
			int orientation = prefs.wallpaper.getOrientation();
			if (orientation == 1) {
				orientationGroup.check(R.id.wallpaper_orientation_portrait);
			} else if (orientation == 2) {
				orientationGroup.check(R.id.wallpaper_orientation_landscape);
			}
		}
	}

	/**
	 * Opens the system's daydream (screen saver) settings.
	 */
	final void showDaydreamSettings()
	{
		getContext().startActivity(new Intent(Settings.ACTION_DREAM_SETTINGS));
	}

	/*================================================================================
	* overrides
	================================================================================*/
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		switch (buttonView.getId()) {
		case R.id.preference_cycleclocks:
			AquariumPrefs.getIntance().clock.display.setCycleClocks(isChecked);
			break;
		case R.id.preference_bubble:
			AquariumPrefs.getIntance().bubbles.setOnOff(isChecked);
			break;
		default:
			break;
		}
		updateViews();
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// panning
		autoPanCheck = (CheckBox)findViewById(R.id.prefs_autopan);
		speedSeek = (SeekBar)findViewById(R.id.prefs_speed);

		// wireframe and its colours
		wireFrameGroup = (RadioGroup)findViewById(R.id.prefs_setting_wire_frame);
		wireColorSwatch = findViewById(R.id.wire_color);
		clockColorSwatch = findViewById(R.id.digitalclock_color);

		// clock cycling and bubbles
		cycleClocksCheck = (CheckBox)findViewById(R.id.preference_cycleclocks);
		cycleDelaySeek = (SeekBar)findViewById(R.id.preference_cycledelay);
		cycleSetPanel = findViewById(R.id.prefs_cycleset);
		bubbleCheck = (CheckBox)findViewById(R.id.preference_bubble);
		bubbleVolumeSeekBar = (SeekBar)findViewById(R.id.preference_bubble_volume);
		bubbleVolumeLabel = (TextView)findViewById(R.id.bubble_txt);
		bubbleSetPanel = findViewById(R.id.prefs_bubbleset);

		// daydream and live wallpaper
		View daydreamButton = findViewById(R.id.prefs_daydream);
		View wallpaperButton = findViewById(R.id.prefs_livewallpaper);
		orientationGroup = (RadioGroup)findViewById(R.id.wallpaper_orientation);

		updateViews();

		if (autoPanCheck != null) {
			autoPanCheck.setOnCheckedChangeListener(new PanningAutoCheckListener2(this));
			speedSeek.setOnSeekBarChangeListener(new PanningSpeedSeekListener2(this));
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
			bubbleVolumeSeekBar.setOnSeekBarChangeListener(new BubbleVolumeSeekListener2(this));
		}
		if (daydreamButton != null) {
			daydreamButton.setOnClickListener(new DaydreamClickListener2(this));
		}
		if (wallpaperButton != null) {
			wallpaperButton.setOnClickListener(new LiveWallpaperClickListener(this));
		}
		if (orientationGroup != null) {
			orientationGroup.setOnCheckedChangeListener(new OrientationRadioListener(this));
		}
	}

}
