/*
 * Edits up to three background specs held in the AquariumPrefs singleton, each with a top colour
 * section, a bottom colour section and a duration. onFinishInflate finds the views, prefixes the
 * checkbox labels with a space, and attaches colour, duration and enable listeners.
 * onAttachedToWindow then paints the stored colours, durations and enabled flags. Specs 2 and 3
 * can be switched on and off, and updateSectionVisibility shows their sections only while their
 * boxes are checked. Each colour or duration view keeps the value it shows as an Integer tag.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.acrodea.fisi.R;

public class BGPreferenceView extends DisposableLinearLayout {
    private View bg2Section;
    private View bg3Section;
        
    private TextView bottomBg1Label;
    private TextView topBg1Label;
    private TextView bg1DurationText;
    private TextView bottomBg2Label;
    private TextView topBg2Label;
    private TextView bg2DurationText;
    private TextView bottomBg3Label;
    private TextView topBg3Label;
    private TextView bg3DurationText;
    private CheckBox bg2CheckBox;
    private CheckBox bg3CheckBox;

    public BGPreferenceView(Context context, AttributeSet attribs) {
        super(context, attribs);
    }
        
    /**
     * Null checks let this run before onFinishInflate has found the checkboxes. prefs_box_value1
     * is hidden only when both boxes are unchecked; with box 2 off and box 3 on it stays visible.
     */
    final void updateSectionVisibility() {

        if (bg2CheckBox != null && bg3CheckBox != null) {
            findViewById(R.id.prefs_box_value1).setVisibility((!bg2CheckBox.isChecked() && !bg3CheckBox.isChecked()) ? View.GONE : View.VISIBLE);
        }
                
        if (bg2CheckBox != null) {
            bg2Section.setVisibility(bg2CheckBox.isChecked() ? View.VISIBLE : View.GONE);
        }

        if (bg3CheckBox != null) {
            bg3Section.setVisibility(bg3CheckBox.isChecked() ? View.VISIBLE : View.GONE);
        }
    }        
        
    /**
     * The float is truncated toward zero for both the text and the tag, so 12.7 shows "12" with
     * tag 12.
     */
    void setDurationText(View view, float value) {
        ((TextView) view).setText(Integer.toString((int)value));
        view.setTag(Integer.valueOf((int)value));
    }

    /**
     * Expects the view background to be a StateListDrawable whose constant state has at least two
     * GradientDrawable children. Both children get the same colour, so every state looks alike.
     * mutate() comes before setColor so the change does not reach other drawables sharing that
     * state. The colour is also kept as the tag.
     */
    void setSectionColors(View view, int color) {
        StateListDrawable drawable = ((StateListDrawable) view.getBackground());
        DrawableContainer.DrawableContainerState dcs = (DrawableContainer.DrawableContainerState) drawable.getConstantState();
        Drawable[] drawables = dcs.getChildren();
        GradientDrawable gd1 = (GradientDrawable) drawables[0].mutate();
        gd1.setColor(color);
        GradientDrawable gd2 = (GradientDrawable) drawables[1].mutate();
        gd2.setColor(color);
        view.setTag(Integer.valueOf(color));
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.ViewGroup#onAttachedToWindow()
     */
    @Override
    protected void onAttachedToWindow() {
        // Values are loaded from AquariumPrefs on each attach, after the views were found in
        // onFinishInflate, so reattaching shows current settings.
        super.onAttachedToWindow();
        setSectionColors(topBg1Label, AquariumPrefs.getInstance().backgrounds.specs[0].sections[0].getColor());
        setSectionColors(bottomBg1Label, AquariumPrefs.getInstance().backgrounds.specs[0].sections[1].getColor());
        setDurationText(bg1DurationText, AquariumPrefs.getInstance().backgrounds.specs[0].duration);
        // setChecked fires Bg2EnabledListener, attached in onFinishInflate, whenever the stored
        // flag differs from the current box state.
        bg2CheckBox.setChecked(AquariumPrefs.getInstance().backgrounds.specs[1].getEnabled());
        setSectionColors(topBg2Label, AquariumPrefs.getInstance().backgrounds.specs[1].sections[0].getColor());
        setSectionColors(bottomBg2Label, AquariumPrefs.getInstance().backgrounds.specs[1].sections[1].getColor());
        // Durations 2 and 3 get their click listeners only here, not in onFinishInflate, and each
        // attach replaces the previous listener.
        bg2DurationText.setOnClickListener(new DurationSectionListener(this, bg2DurationText));
        setDurationText(bg2DurationText, AquariumPrefs.getInstance().backgrounds.specs[1].duration);
        bg3CheckBox.setChecked(AquariumPrefs.getInstance().backgrounds.specs[2].getEnabled());
        setSectionColors(topBg3Label, AquariumPrefs.getInstance().backgrounds.specs[2].sections[0].getColor());
        setSectionColors(bottomBg3Label, AquariumPrefs.getInstance().backgrounds.specs[2].sections[1].getColor());
        bg3DurationText.setOnClickListener(new DurationSectionListener(this, bg3DurationText));
        setDurationText(bg3DurationText, AquariumPrefs.getInstance().backgrounds.specs[2].duration);
    }


    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        bg2Section = findViewById(R.id.prefs_bg2set);
        bg3Section = findViewById(R.id.prefs_bg3set);
        topBg1Label = (TextView)findViewById(R.id.property_top_bg1);
        topBg1Label.setOnClickListener(new ColorSectionListener(this, topBg1Label));
        bottomBg1Label = (TextView)findViewById(R.id.property_bottom_bg1);
        bottomBg1Label.setOnClickListener(new ColorSectionListener(this, bottomBg1Label));
        bg1DurationText = (TextView)findViewById(R.id.prefs_time_value1);
        bg1DurationText.setOnClickListener(new DurationSectionListener(this, bg1DurationText));
        topBg2Label = (TextView)findViewById(R.id.property_top_bg2);
        topBg2Label.setOnClickListener(new ColorSectionListener(this, topBg2Label));
        bottomBg2Label = (TextView)findViewById(R.id.property_bottom_bg2);
        bottomBg2Label.setOnClickListener(new ColorSectionListener(this, bottomBg2Label));
        bg2DurationText = (TextView)findViewById(R.id.prefs_time_value2);
        // Durations 2 and 3 are filled at inflate time too; all three are filled again on attach.
        setDurationText(bg2DurationText, AquariumPrefs.getInstance().backgrounds.specs[1].duration);
        topBg3Label = (TextView)findViewById(R.id.property_top_bg3);
        topBg3Label.setOnClickListener(new ColorSectionListener(this, topBg3Label));
        bottomBg3Label = (TextView)findViewById(R.id.property_bottom_bg3);
        bottomBg3Label.setOnClickListener(new ColorSectionListener(this, bottomBg3Label));
        bg3DurationText = (TextView)findViewById(R.id.prefs_time_value3);
        setDurationText(bg3DurationText, AquariumPrefs.getInstance().backgrounds.specs[2].duration);
        bg2CheckBox = (CheckBox)findViewById(R.id.property_bg2);
        // onFinishInflate runs once per inflation, so the leading space is added only once.
        bg2CheckBox.setText(" " + bg2CheckBox.getText());
        bg2CheckBox.setOnCheckedChangeListener(new Bg2EnabledListener(this));
        bg3CheckBox = (CheckBox)findViewById(R.id.property_bg3);
        bg3CheckBox.setText(" " + bg3CheckBox.getText());
        bg3CheckBox.setOnCheckedChangeListener(new Bg3EnabledListener(this));

        // At this point the boxes still hold their layout defaults; the stored enabled flags are
        // applied later, in onAttachedToWindow.
        updateSectionVisibility();
    }
    
}
