/*
 * Finds each control it knows by id after inflation, and the controls a layout lacks stay null. On
 * each attach it clears every change listener below it, copies the stored AquariumPrefs values
 * into the controls, then installs listeners again. The cycling, bubble, battery and heat check
 * boxes and the battery and heat bars report to this class, which stores the setting. The other
 * controls get listener objects built with this view. SettingsPreferenceViewGrid replaces
 * installListeners with its own set.
 */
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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.acrodea.fisi.R;

/**
 * Settings page for the layouts that name it (panning, daydream and optimize, and the
 * landscape variants that do). A control is wired only when the inflated page holds it, so one
 * class serves each of those pages. The stored values are shown
 * first and the listeners installed after, so showing them stores nothing.
 */
public class SettingsPreferenceView extends DisposableLinearLayout
		implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener
{

	/*================================================================================
	* members
	================================================================================*/
	CheckBox autoPanCheck;
	/**
	 * Used without a null check whenever autoPanCheck is present, so a layout that holds the check
	 * box must hold this bar too.
	 */
	SeekBar speedSeek;

	/**
	 * These package-private fields let SettingsPreferenceViewGrid install its own listeners on the
	 * same controls.
	 */
	RadioGroup wireFrameGroup;
	View wireColorSwatch;
	View clockColorSwatch;

	CheckBox cycleClocksCheck;
	/**
	 * This bar and cycleSetPanel are used without a check whenever cycleClocksCheck exists.
	 */
	SeekBar cycleDelaySeek;
	private View cycleSetPanel;

	CheckBox bubbleCheck;
	private View bubbleSetPanel;
	/**
	 * The bar and label are used without a check whenever bubbleCheck exists, and so is
	 * bubbleSetPanel.
	 */
	SeekBar bubbleVolumeSeekBar;
	TextView bubbleVolumeLabel;

	private CheckBox screensaverCheck;
	View daydreamButton;
	RadioGroup orientationGroup;

	private SeekBar performanceSeek;
	private RadioGroup sleepGroup;

	private CheckBox batteryCheck;
	/**
	 * The threshold, minimum and stop controls are used without a check whenever batteryCheck
	 * exists. The heat controls follow heatCheck in the same way.
	 */
	private SeekBar batteryThresholdSeek;
	private SeekBar batteryMinSeek;
	private CheckBox batteryStopCheck;
	private CheckBox heatCheck;
	private SeekBar heatThresholdSeek;
	private SeekBar heatMinSeek;
	private CheckBox heatStopCheck;

	/*================================================================================
	* constructor
	================================================================================*/
	public SettingsPreferenceView(Context context, AttributeSet attrs)
	{
		// Controls are looked up later, in onFinishInflate, once the children exist.
		super(context, attrs);
	}

	/**
	 * Same two-shape selector as TankPreferenceView's swatch; the tag keeps the colour for the
	 * picker.
	 */
	final void setSwatchColor(View swatch, int color)
	{
		// The swatch background must be a StateListDrawable whose first two children are
		// GradientDrawables, or the casts fail.
		StateListDrawable states = (StateListDrawable)swatch.getBackground();
		// mutate gives each child its own state, so the colour change stays off other views that
		// load the same drawable.
		Drawable[] children = ((DrawableContainer.DrawableContainerState)states.getConstantState()).getChildren();
		((GradientDrawable)children[0].mutate()).setColor(color);
		((GradientDrawable)children[1].mutate()).setColor(color);
		swatch.setTag(Integer.valueOf(color));
	}

	/**
	 * The speed control is only offered while auto panning is on.
	 */
	final void refreshPanningMode()
	{
		// autoPanCheck stands for the whole panning group.
		if (autoPanCheck != null) {
			autoPanCheck.setChecked(AquariumPrefs.getInstance().panning.getAutomode());
			// Visibility follows the box after it was set, so turning auto pan off removes the
			// speed bar from the layout (GONE).
			speedSeek.setVisibility(autoPanCheck.isChecked() ? View.VISIBLE : View.GONE);
		}
	}

	final void refreshPanningSpeed()
	{
		if (speedSeek != null) {
			speedSeek.setProgress(AquariumPrefs.getInstance().panning.getSpeed());
		}
	}

	/**
	 * The bar runs the other way from the stored value: full bar is performance 0.
	 */
	final void refreshPerformance()
	{
		if (performanceSeek != null) {
			// A stored performance of 30 puts the bar at 70.
			performanceSeek.setProgress(100 - AquariumPrefs.getInstance().performance.getPerformance());
		}
	}

	/**
	 * Shows every stored value the page has a control for, and the controls that depend on others:
	 * speed with auto pan, cycle delay with cycle clocks, volume with bubbles, the wire colour
	 * with a wireframe mode and the clock colour of the current mode (mode 2 keeps none).
	 */
	void updateViews()
	{
		AquariumPrefs prefs = AquariumPrefs.getInstance();
		refreshPanningMode();
		refreshPanningSpeed();
		refreshPerformance();

		// The mode is read once and drives the radio group and both swatches.
		int wire = prefs.wireframe.getWireFrame();
		if (wireFrameGroup != null) {
			// Mode 1 checks "all", mode 2 checks "fish", and any other value, 0 included, checks
			// "off".
			wireFrameGroup.check(wire == 1 ? R.id.prefs_setting_wire_frame_all
				: wire == 2 ? R.id.prefs_setting_wire_frame_fish : R.id.prefs_setting_wire_frame_off);
		}
		if (wireColorSwatch != null) {
			setSwatchColor(wireColorSwatch, prefs.wirecolor.getColor());
			// The wire colour swatch shows for modes 1 and 2 and hides for 0.
			wireColorSwatch.setVisibility(wire != 0 ? View.VISIBLE : View.GONE);
		}
		if (clockColorSwatch != null) {
			// In mode 1 the swatch shows the clock colour kept for wireframe
			// (digitalclockwirecolor), otherwise the normal one. In mode 2 the next line hides it.
			setSwatchColor(clockColorSwatch, wire == 1 ? prefs.digitalclockwirecolor.getColor() : prefs.digitalclockcolor.getColor());
			clockColorSwatch.setVisibility(wire != 2 ? View.VISIBLE : View.GONE);
		}

		if (cycleClocksCheck != null) {
			cycleClocksCheck.setChecked(prefs.clock.display.getCycleClocks());
			// The delay moves in steps of ten seconds. A stored 45 gives progress 4 by integer
			// division, and the label is then built from the bar and reads 40s.
			cycleDelaySeek.setProgress(prefs.clock.display.getCycleDelay() / 10);
			((TextView)findViewById(R.id.prefs_tank_cycle_delay)).setText(getContext().getString(R.string.tank_delay)
				+ " (" + (cycleDelaySeek.getProgress() * 10) + "s)");
			cycleSetPanel.setVisibility(cycleClocksCheck.isChecked() ? View.VISIBLE : View.GONE);
		}
		if (bubbleCheck != null) {
			bubbleCheck.setChecked(prefs.bubbles.getOnOff());
			bubbleVolumeSeekBar.setProgress(prefs.bubbles.getLevel());
			// The label is built from the bar after setProgress, so it shows the value the bar
			// accepted.
			bubbleVolumeLabel.setText(getContext().getString(R.string.tank_bubble_volume) + "("
				+ bubbleVolumeSeekBar.getProgress() + ")");
			bubbleSetPanel.setVisibility(bubbleCheck.isChecked() ? View.VISIBLE : View.GONE);
		}

		if (screensaverCheck != null) {
			screensaverCheck.setChecked(prefs.getScreensaverSettings());
		}
		if (sleepGroup != null) {
			int sleep = prefs.getSleepMode();
			// Sleep mode 1 checks sleep, 2 checks charge sleep, and any other value checks the
			// system option.
			sleepGroup.check(sleep == 1 ? R.id.prefs_setting_sleep
				: sleep == 2 ? R.id.prefs_setting_charge_sleep : R.id.prefs_setting_sleep_sys);
		}
		if (batteryCheck != null) {
			batteryCheck.setChecked(prefs.optimize.batteryPrefs.isEnabled());
			batteryThresholdSeek.setProgress(prefs.optimize.batteryPrefs.getPercent());
			batteryMinSeek.setProgress(prefs.optimize.batteryPrefs.getMinimum());
			// The stop box is checked only for STOP_MA, and any other action leaves it clear.
			batteryStopCheck.setChecked(prefs.optimize.batteryPrefs.getAction() == HeatAction.STOP_MA);
		}
		if (heatCheck != null) {
			heatCheck.setChecked(prefs.optimize.heatPrefs.isEnabled());
			heatThresholdSeek.setProgress(prefs.optimize.heatPrefs.getDegrees());
			heatMinSeek.setProgress(prefs.optimize.heatPrefs.getMinimum());
			heatStopCheck.setChecked(prefs.optimize.heatPrefs.getAction() == HeatAction.STOP_MA);
		}
		if (orientationGroup != null) {
			int orientation = prefs.wallpaper.getOrientation();
			// An orientation other than 1 or 2 leaves the group's checked button as it was.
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
	final void openDaydreamSettings()
	{
		// Started from the view's context. If no activity handles the action, startActivity throws
		// ActivityNotFoundException.
		getContext().startActivity(new Intent(Settings.ACTION_DREAM_SETTINGS));
	}

	/*================================================================================
	* overrides
	================================================================================*/
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		AquariumPrefs prefs = AquariumPrefs.getInstance();
		// Only the check boxes given this view as listener arrive here. Any other id falls to
		// default and only redraws.
		switch (buttonView.getId()) {
		case R.id.preference_cycleclocks:
			prefs.clock.display.setCycleClocks(isChecked);
			break;
		case R.id.preference_bubble:
			prefs.bubbles.setOnOff(isChecked);
			break;
		case R.id.prefs_battery_enabled:
			prefs.optimize.batteryPrefs.setEnabled(isChecked);
			break;
		case R.id.prefs_battery_stop:
			// Checked means end the app, and unchecked falls back to REMOVE_FISH.
			prefs.optimize.batteryPrefs.setAction(isChecked ? HeatAction.STOP_MA : HeatAction.REMOVE_FISH);
			break;
		case R.id.prefs_heat_enabled:
			prefs.optimize.heatPrefs.setEnabled(isChecked);
			break;
		case R.id.prefs_heat_stop:
			prefs.optimize.heatPrefs.setAction(isChecked ? HeatAction.STOP_MA : HeatAction.REMOVE_FISH);
			break;
		default:
			break;
		}
		// Showing all values again keeps the dependent panels in step, for example hiding the
		// bubble panel when bubbles turn off. The boxes set here already hold the values just
		// stored.
		updateViews();
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		AquariumPrefs prefs = AquariumPrefs.getInstance();
		// Stores on every change, from the user or from setProgress alike, since fromUser is not
		// read. The value comes from the bar, so it stays within the bar's range before the cast
		// to short.
		switch (seekBar.getId()) {
		case R.id.prefs_battery_threshold:
			prefs.optimize.batteryPrefs.setPercent((short)progress);
			break;
		case R.id.prefs_battery_min:
			prefs.optimize.batteryPrefs.setMinimum((short)progress);
			break;
		case R.id.prefs_heat_threshold:
			prefs.optimize.heatPrefs.setDegrees((short)progress);
			break;
		case R.id.prefs_heat_min:
			prefs.optimize.heatPrefs.setMinimum((short)progress);
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing to do when a touch starts or ends, because values are stored as they change.
	 */
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	protected void onFinishInflate()
	{
		// findViewById returns null for ids this layout lacks. A null field marks its group as
		// absent everywhere else in the class.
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
		daydreamButton = findViewById(R.id.prefs_daydream);
		screensaverCheck = (CheckBox)findViewById(R.id.prefs_screensaver);
		orientationGroup = (RadioGroup)findViewById(R.id.wallpaper_orientation);

		// optimize
		performanceSeek = (SeekBar)findViewById(R.id.prefs_performance);
		sleepGroup = (RadioGroup)findViewById(R.id.prefs_setting_sleep_mode);
		batteryCheck = (CheckBox)findViewById(R.id.prefs_battery_enabled);
		batteryThresholdSeek = (SeekBar)findViewById(R.id.prefs_battery_threshold);
		batteryMinSeek = (SeekBar)findViewById(R.id.prefs_battery_min);
		batteryStopCheck = (CheckBox)findViewById(R.id.prefs_battery_stop);
		heatCheck = (CheckBox)findViewById(R.id.prefs_heat_enabled);
		heatThresholdSeek = (SeekBar)findViewById(R.id.prefs_heat_threshold);
		heatMinSeek = (SeekBar)findViewById(R.id.prefs_heat_min);
		heatStopCheck = (CheckBox)findViewById(R.id.prefs_heat_stop);
	}

	/**
	 * Values are shown again on each attach, after the views were found in onFinishInflate, so
	 * reattaching shows current settings. The listeners are taken off while the values are shown
	 * and installed after, so showing them stores nothing.
	 */
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Clearing the whole tree, not just the known fields, also clears listeners that a
		// subclass set, before setChecked, setProgress or check could fire them.
		removeListeners(this);
		updateViews();
		installListeners();
	}

	/**
	 * Takes the change listeners off every checkbox, seek bar and radio group under the view.
	 */
	private static void removeListeners(View view)
	{
		// Only change listeners are cleared. Click listeners on the swatches and buttons stay
		// until installListeners replaces them.
		if (view instanceof CompoundButton) {
			((CompoundButton)view).setOnCheckedChangeListener(null);
		} else if (view instanceof SeekBar) {
			((SeekBar)view).setOnSeekBarChangeListener(null);
		} else if (view instanceof RadioGroup) {
			((RadioGroup)view).setOnCheckedChangeListener(null);
		}
		// Recurses into child groups, and the instanceof test ends the loop at leaves.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup)view).getChildCount(); i++) {
			removeListeners(((ViewGroup)view).getChildAt(i));
		}
	}

	/**
	 * Installs this page view's listeners on the controls the page holds.
	 */
	void installListeners()
	{
		// Each group is keyed on one control, and its partners are used without a check, as in
		// updateViews.
		if (autoPanCheck != null) {
			autoPanCheck.setOnCheckedChangeListener(new PanningAutoCheckListener(this));
			speedSeek.setOnSeekBarChangeListener(new PanningSpeedSeekListener(this));
		}
		if (wireFrameGroup != null) {
			wireFrameGroup.setOnCheckedChangeListener(new WireFrameRadioListener(this));
		}
		if (wireColorSwatch != null) {
			wireColorSwatch.setOnClickListener(new ColorSwatchListener(this, wireColorSwatch));
		}
		if (clockColorSwatch != null) {
			clockColorSwatch.setOnClickListener(new ColorSwatchListener(this, clockColorSwatch));
		}
		if (cycleClocksCheck != null) {
			// The check boxes share this view as their listener and are told apart by id in
			// onCheckedChanged.
			cycleClocksCheck.setOnCheckedChangeListener(this);
			cycleDelaySeek.setOnSeekBarChangeListener(new CycleDelaySeekListener(this));
		}
		if (bubbleCheck != null) {
			bubbleCheck.setOnCheckedChangeListener(this);
			bubbleVolumeSeekBar.setOnSeekBarChangeListener(new BubbleVolumeSeekListener(this));
		}
		if (daydreamButton != null) {
			daydreamButton.setOnClickListener(new DaydreamClickListener(this));
		}
		if (screensaverCheck != null) {
			screensaverCheck.setOnCheckedChangeListener(new ScreensaverCheckListener(this));
		}
		if (performanceSeek != null) {
			performanceSeek.setOnSeekBarChangeListener(new PerformanceSeekListener(this));
		}
		if (sleepGroup != null) {
			sleepGroup.setOnCheckedChangeListener(new SleepModeRadioListener(this));
		}
		// All battery and heat controls report to this view, by id, through onCheckedChanged and
		// onProgressChanged.
		if (batteryCheck != null) {
			batteryCheck.setOnCheckedChangeListener(this);
			batteryThresholdSeek.setOnSeekBarChangeListener(this);
			batteryMinSeek.setOnSeekBarChangeListener(this);
			batteryStopCheck.setOnCheckedChangeListener(this);
		}
		if (heatCheck != null) {
			heatCheck.setOnCheckedChangeListener(this);
			heatThresholdSeek.setOnSeekBarChangeListener(this);
			heatMinSeek.setOnSeekBarChangeListener(this);
			heatStopCheck.setOnCheckedChangeListener(this);
		}
	}

}
