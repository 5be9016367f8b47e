package com.meldaren.marineaquarium.app.preferences;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.acrodea.fisi.R;

/**
 * Tank settings panel. Each control is loaded from AquariumPrefs and writes back to it, and each
 * toggle shows or hides its settings panel.
 */
public class TankPreferenceView extends DisposableLinearLayout implements CompoundButton.OnCheckedChangeListener 
{

	/*================================================================================
	* members 
	================================================================================*/
	private CheckBox crystalCheck;

	// Combo box allow user choose which clock mode is desired.
	private Spinner clockModeSpinner;

	private CheckBox hours24Check;

	private CheckBox cycleClocksCheck;

	private SeekBar cycleDelaySeek;

	private CheckBox bubbleCheck;

	SeekBar bubbleVolumeSeek;

	private View crystalSetPanel;
	private View cycleSetPanel;
	private View bubbleSetPanel;

	private com.c.a.h releaser = null;

	TextView bubbleVolumeLabel;

	/*================================================================================
	* constructor
	================================================================================*/
	public TankPreferenceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * The null checks skip panels whose views are not yet found by onFinishInflate.
	 */
	private void updateVisibility()
	{
		if (crystalCheck != null) {
			crystalSetPanel.setVisibility(crystalCheck.isChecked() ? View.VISIBLE : View.GONE);
		}
		if (cycleClocksCheck != null) {
			cycleSetPanel.setVisibility(cycleClocksCheck.isChecked() ? View.VISIBLE : View.GONE);
		}
		if (bubbleCheck != null) {
			bubbleSetPanel.setVisibility(bubbleCheck.isChecked() ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Recolours both states of a swatch and stores the colour in its tag. It expects a
	 * StateListDrawable background whose first two children are GradientDrawables, normal then
	 * highlight. mutate() keeps the colour from reaching other users of the same drawable
	 * resource.
	 */
	final void setSwatchColor(View swatch, int color)
	{
		// get the color swatch's background drawable
		StateListDrawable states = (StateListDrawable)swatch.getBackground();

		// get the constant state, which holds the drawable children of the container
		DrawableContainer.DrawableContainerState contState = (DrawableContainer.DrawableContainerState)states.getConstantState();

		// get the children of the container
		Drawable[] children = contState.getChildren();

		// get the normal background
		GradientDrawable normalBackground = (GradientDrawable)children[0].mutate();

		// get the highlight background
		GradientDrawable highlightBackground = (GradientDrawable)children[1].mutate();

		// set the color of both normal and highlight images to the selected color
		normalBackground.setColor(color);
		highlightBackground.setColor(color);

		// store the selected color in the view tag
		swatch.setTag(Integer.valueOf(color));

	}

	/*================================================================================
	* overrides
	================================================================================*/
	protected void finalize() throws Throwable
	{
		super.finalize();
		if (releaser != null)
		{
			releaser.a();
		}
	}

	/**
	 * Saves the toggled preference, then recomputes visibility for all three panels.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.preference_crystal:
			AquariumPrefs.getInstance().setCrystal(isChecked);
			break;
		case R.id.preference_24hour:
			AquariumPrefs.getInstance().clock.display.setHours24(isChecked);
			break;
		case R.id.preference_bubble:
			AquariumPrefs.getInstance().bubbles.setOnOff(isChecked);
			break;
		case R.id.preference_cycleclocks:
			AquariumPrefs.getInstance().clock.display.setCycleClocks(isChecked);
			break;
		default:
			break;
		}
		updateVisibility();
	}

	/**
	 * Binds every control to its saved value. The spinner index is the clock mode's ordinal minus
	 * 1, so ordinal 1 selects the first entry. The cycle delay is stored at ten times the slider
	 * value, e.g. 120 sets progress 12.
	 */
	@Override
	protected void onFinishInflate() {
		// Find the set panels.
		crystalSetPanel = findViewById(R.id.prefs_crystalset);
		cycleSetPanel = findViewById(R.id.prefs_cycleset);
		bubbleSetPanel = findViewById(R.id.prefs_bubbleset);

		// Find the crystal check-box in the screen, with its initial state and click handler.
		crystalCheck = (CheckBox)findViewById(R.id.preference_crystal);
		crystalCheck.setChecked(AquariumPrefs.getInstance().tank.getCrystal());
		// The listener is attached after setChecked, so loading the saved state does not write it
		// back.
		crystalCheck.setOnCheckedChangeListener(this);

		// Find the clock mode combo box in the screen.
		clockModeSpinner = (Spinner)findViewById(R.id.preference_default_clock);

		// Create an ArrayAdapter using the string array and a default spinner layout.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
			R.array.clock_mode, android.R.layout.simple_spinner_item);

		// Specify the layout to use when the list of choices appears.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Apply the adapter to the spinner.
		clockModeSpinner.setAdapter(adapter);

		// Register a pick-list event handler.
		clockModeSpinner.setOnItemSelectedListener(new ClockModeSelectListener(this));

		// Select the current default value in the combo box.
		clockModeSpinner
			.setSelection(AquariumPrefs.getInstance().clock.display.getClockMode().ordinal() - 1);

		// Find the 24-hour format check-box in the screen.
		hours24Check = (CheckBox)findViewById(R.id.preference_24hour);

		// Assign it the initial checked state.
		hours24Check.setChecked(AquariumPrefs.getInstance().clock.display.getHours24());

		// Register a click handler.
		hours24Check.setOnCheckedChangeListener(this);

		// Add leading space for check box text.
		((CheckBox)findViewById(R.id.preference_24hour)).setText(" "
			+ ((CheckBox)findViewById(R.id.preference_24hour)).getText());

		// Find the cycle clocks check-box in the screen.
		cycleClocksCheck = (CheckBox)findViewById(R.id.preference_cycleclocks);

		// Assign it the initial checked state.
		cycleClocksCheck.setChecked(AquariumPrefs.getInstance().clock.display.getCycleClocks());

		// Register a click handler.
		cycleClocksCheck.setOnCheckedChangeListener(this);

		// Add leading space for check box text.
		((CheckBox)findViewById(R.id.preference_cycleclocks)).setText(" "
			+ ((CheckBox)findViewById(R.id.preference_cycleclocks)).getText());

		// Find the cycle delay seek-bar in the screen.
		cycleDelaySeek = (SeekBar)findViewById(R.id.preference_cycledelay);

		// Assign it the initial seek position.
		cycleDelaySeek.setProgress(AquariumPrefs.getInstance().clock.display.getCycleDelay() / 10);

		// Register an event handler
		cycleDelaySeek.setOnSeekBarChangeListener(new CycleDelayListener(this));

		// Set the label
		TextView tvCycleDelay = (TextView)findViewById(R.id.prefs_tank_cycle_delay);
		// The label shows the stored delay itself, so 120 appears as (120) while the slider sits
		// at 12.
		tvCycleDelay.setText(getContext().getString(R.string.tank_delay) + " (" +
			AquariumPrefs.getInstance().clock.display.getCycleDelay() + ")");

		// find the digital clock color button
		TextView swatch = (TextView)findViewById(R.id.digitalclock_color);

		// install the swatch click listener.
		swatch.setOnClickListener(new DigitalClockColorClickListener(this, swatch));

		// set the button background color to the currently saved color
		setSwatchColor(swatch, AquariumPrefs.getInstance().digitalclockcolor.getColor());

		// Find the bubble animation check-box in the screen.
		bubbleCheck = (CheckBox)findViewById(R.id.preference_bubble);

		// Assign it the initial checked state.
		bubbleCheck.setChecked(AquariumPrefs.getInstance().bubbles.getOnOff());

		// Register a click handler.
		bubbleCheck.setOnCheckedChangeListener(this);

		// Add leading space for check box text.
		((CheckBox)findViewById(R.id.preference_bubble)).setText(" "
			+ ((CheckBox)findViewById(R.id.preference_bubble)).getText());

		// Find the bubble volume seek-bar in the screen.
		bubbleVolumeSeek = (SeekBar)findViewById(R.id.preference_bubble_volume);

		// Assign it the initial seek position.
		bubbleVolumeSeek.setProgress(AquariumPrefs.getInstance().bubbles.getLevel());

		// Register an event handler
		bubbleVolumeSeek.setOnSeekBarChangeListener(new BubbleVolumeListener(this));

		// Set the label
		bubbleVolumeLabel = (TextView)findViewById(R.id.bubble_txt);
		// Read back from the slider after setProgress, so a stored level above the slider's max
		// shows the clamped value.
		bubbleVolumeLabel
			.setText(getContext().getString(R.string.tank_bubble_volume) + "("
				+ bubbleVolumeSeek.getProgress() + ")");

		// Applies the initial panel visibility. The check listeners were attached after
		// setChecked, so they did not run.
		updateVisibility();
	}

}
