/*
 * Builds the Drawables for buttons, radio buttons, list rows and dialogs. Single images come from
 * one-line loaders, each of which passes an asset name to ImageAssets.load. The composite methods
 * call those loaders and assemble StateListDrawables. In a StateListDrawable the first matching
 * entry wins, so the order of addState calls decides what each combination of view states shows.
 * listItemTransition wraps two list images in a TransitionDrawable for listSelector. No Drawable
 * is stored in this class; each call goes back to ImageAssets.load.
 */
package com.payment.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;

final class DrawableFactory
{
    /**
     * radioButton shows this for an unchecked, disabled radio, unless it is focused inside a
     * focused window.
     */
    static final Drawable radioOffDisabled(Context context)
    {
        return ImageAssets.load(context, "tw_btn_radio_off_disabled_holo_light.png");
    }
    
    /**
     * radioButton's image for an unchecked, enabled radio that is focused but not pressed, in a
     * window that has focus.
     */
    static final Drawable radioOffFocused(Context context)
    {
        return ImageAssets.load(context, "tw_btn_radio_off_focused_holo_light.png");
    }
    
    /**
     * Shown for an unchecked, enabled radio that is neither pressed nor focused. Also shown for
     * any unchecked, enabled radio whose window lacks focus.
     */
    static final Drawable radioOff(Context context)
    {
        return ImageAssets.load(context, "tw_btn_radio_off_holo_light.png");
    }
    
    /**
     * Unchecked, enabled and pressed in a focused window; this beats the focused image because its
     * entry comes first.
     */
    static final Drawable radioOffPressed(Context context)
    {
        return ImageAssets.load(context, "tw_btn_radio_off_pressed_holo_light.png");
    }
    
    /**
     * Checked, disabled and focused while the window has focus.
     */
    static final Drawable radioOnDisabledFocused(Context context)
    {
        return ImageAssets.load(context, "tw_btn_radio_on_disabled_focused_holo_light.png");
    }
    
    /**
     * Checked and disabled in every other case, including radioButton's final checked-only
     * fallback.
     */
    static final Drawable radioOnDisabled(Context context)
    {
        return ImageAssets.load(context, "tw_btn_radio_on_disabled_holo_light.png");
    }
    
    /**
     * Checked, enabled and focused but not pressed, in a focused window.
     */
    static final Drawable radioOnFocused(Context context)
    {
        return ImageAssets.load(context, "tw_btn_radio_on_focused_holo_light.png");
    }
    
    /**
     * Checked and enabled with neither press nor focus, or in any window that lacks focus.
     */
    static final Drawable radioOn(Context context)
    {
        return ImageAssets.load(context, "tw_btn_radio_on_holo_light.png");
    }
    
    /**
     * Checked, enabled and pressed in a focused window.
     */
    static final Drawable radioOnPressed(Context context)
    {
        return ImageAssets.load(context, "tw_btn_radio_on_pressed_holo_light.png");
    }

    /**
     * Layer 0 is the pressed image and layer 1 the long-pressed one. A TransitionDrawable shows
     * layer 0 until startTransition is called on it. listSelector calls this once per pressed
     * state, so each state holds its own instance.
     */
    static final Drawable listItemTransition(Context context)
    {
        return new TransitionDrawable(new Drawable[] { DrawableFactory.listPressed(context), DrawableFactory.listLongPressed(context) });
    }
    
    /**
     * Entries are tried in order. A disabled button always shows the disabled image, and a focused
     * button shows the focused image even while pressed.
     */
    static final StateListDrawable orangeButton(Context context)
    {
        StateListDrawable stateList = new StateListDrawable();
        Drawable disabled = DrawableFactory.orangeButtonDisabled(context);
        Drawable focused = DrawableFactory.orangeButtonFocused(context);
        Drawable pressed = DrawableFactory.orangeButtonPressed(context);
        Drawable normal = DrawableFactory.orangeButtonNormal(context);
        // The minus sign means the state must be absent, so this entry matches any view that is
        // not enabled.
        stateList.addState(new int[] { -android.R.attr.state_enabled }, disabled);
        stateList.addState(new int[] { android.R.attr.state_focused }, focused);
        stateList.addState(new int[] { android.R.attr.state_pressed }, pressed);
        // An empty state array matches every state, so it has to stay last or it would hide the
        // entries after it.
        stateList.addState(new int[0], normal);
        return stateList;
    }
    
    /**
     * Same entry order and rules as orangeButton, using the default-button images.
     */
    static final StateListDrawable defaultButton(Context context)
    {
        StateListDrawable stateList = new StateListDrawable();
        Drawable disabled = DrawableFactory.defaultButtonDisabled(context);
        Drawable focused = DrawableFactory.defaultButtonFocused(context);
        Drawable pressed = DrawableFactory.defaultButtonPressed(context);
        Drawable normal = DrawableFactory.defaultButtonNormal(context);
        stateList.addState(new int[] { -android.R.attr.state_enabled }, disabled);
        stateList.addState(new int[] { android.R.attr.state_focused }, focused);
        stateList.addState(new int[] { android.R.attr.state_pressed }, pressed);
        stateList.addState(new int[0], normal);
        return stateList;
    }
    
    /**
     * Pressed is tried before focused and selected, so a pressed item that is also focused shows
     * the pressed image. There is no disabled entry, so a disabled item still follows these
     * states.
     */
    static final StateListDrawable actionItemBackground(Context context)
    {
        StateListDrawable stateList = new StateListDrawable();
        Drawable pressed = DrawableFactory.actionItemPressed(context);
        Drawable focused = DrawableFactory.actionItemFocused(context);
        Drawable selected = DrawableFactory.actionItemSelected(context);
        Drawable normal = DrawableFactory.transparentBackground(context);
        stateList.addState(new int[] { android.R.attr.state_pressed }, pressed);
        stateList.addState(new int[] { android.R.attr.state_focused }, focused);
        stateList.addState(new int[] { android.R.attr.state_selected }, selected);
        stateList.addState(new int[0], normal);
        return stateList;
    }
    
    /**
     * Fourteen entries, tried top to bottom. The first eight all require state_enabled, and the
     * seventh and eighth match any enabled radio. An enabled view therefore never reaches the last
     * six, which serve only disabled views.
     */
    static final StateListDrawable radioButton(Context context)
    {
        StateListDrawable stateList = new StateListDrawable();
        int[] stateCheckedNoWindowFocus = { android.R.attr.state_checked, -android.R.attr.state_window_focused, android.R.attr.state_enabled };
        int[] stateUncheckedNoWindowFocus = { -android.R.attr.state_checked, -android.R.attr.state_window_focused, android.R.attr.state_enabled };
        int[] stateCheckedPressed = { android.R.attr.state_checked, android.R.attr.state_pressed, android.R.attr.state_enabled };
        int[] stateUncheckedPressed = { -android.R.attr.state_checked, android.R.attr.state_pressed, android.R.attr.state_enabled };
        int[] stateCheckedFocused = { android.R.attr.state_checked, android.R.attr.state_focused, android.R.attr.state_enabled };
        int[] stateUncheckedFocused = { -android.R.attr.state_checked, android.R.attr.state_focused, android.R.attr.state_enabled };
        int[] stateUncheckedEnabled = { -android.R.attr.state_checked, android.R.attr.state_enabled };
        int[] stateCheckedEnabled = { android.R.attr.state_checked, android.R.attr.state_enabled };
        int[] stateCheckedNoWindow = { android.R.attr.state_checked, -android.R.attr.state_window_focused };
        int[] stateUncheckedNoWindow = { -android.R.attr.state_checked, -android.R.attr.state_window_focused };
        int[] stateCheckedFocusedOnly = { android.R.attr.state_checked, android.R.attr.state_focused };
        int[] stateUncheckedFocusedOnly = { -android.R.attr.state_checked, android.R.attr.state_focused };
        int[] stateUnchecked = { -android.R.attr.state_checked };
        int[] stateChecked = { android.R.attr.state_checked };
        Drawable on = DrawableFactory.radioOn(context);
        Drawable off = DrawableFactory.radioOff(context);
        Drawable onPressed = DrawableFactory.radioOnPressed(context);
        Drawable offPressed = DrawableFactory.radioOffPressed(context);
        Drawable onFocused = DrawableFactory.radioOnFocused(context);
        Drawable offFocused = DrawableFactory.radioOffFocused(context);
        Drawable onDisabled = DrawableFactory.radioOnDisabled(context);
        Drawable offDisabled = DrawableFactory.radioOffDisabled(context);
        Drawable onDisabledFocused = DrawableFactory.radioOnDisabledFocused(context);
        Drawable offDisabledFocused = DrawableFactory.radioOffDisabledFocused(context);
        // Example: a checked, enabled radio whose window lost focus matches here and shows the
        // plain on image, even if it is pressed or focused.
        stateList.addState(stateCheckedNoWindowFocus, on);
        stateList.addState(stateUncheckedNoWindowFocus, off);
        stateList.addState(stateCheckedPressed, onPressed);
        stateList.addState(stateUncheckedPressed, offPressed);
        stateList.addState(stateCheckedFocused, onFocused);
        stateList.addState(stateUncheckedFocused, offFocused);
        stateList.addState(stateUncheckedEnabled, off);
        stateList.addState(stateCheckedEnabled, on);
        // From here on the view is disabled; a checked radio in a window without focus, for
        // example, gives onDisabled.
        stateList.addState(stateCheckedNoWindow, onDisabled);
        stateList.addState(stateUncheckedNoWindow, offDisabled);
        // A disabled radio that is focused in a focused window gets a disabled-focused image; the
        // last two entries catch every remaining disabled case.
        stateList.addState(stateCheckedFocusedOnly, onDisabledFocused);
        stateList.addState(stateUncheckedFocusedOnly, offDisabledFocused);
        stateList.addState(stateUnchecked, offDisabled);
        stateList.addState(stateChecked, onDisabled);
        return stateList;
    }
    
    /**
     * There is no empty catch-all entry, so a row that is neither pressed nor focused, in a
     * focused window, matches nothing and the selector draws no image.
     */
    static final StateListDrawable listSelector(Context context)
    {
        StateListDrawable stateList = new StateListDrawable();
        int[] noWindowFocus = { -android.R.attr.state_window_focused };
        int[] focusedDisabledPressed = { android.R.attr.state_focused, -android.R.attr.state_enabled, android.R.attr.state_pressed };
        int[] focusedDisabled = { android.R.attr.state_focused, -android.R.attr.state_enabled };
        int[] focusedPressed = { android.R.attr.state_focused, android.R.attr.state_pressed };
        int[] unfocusedPressed = { -android.R.attr.state_focused, android.R.attr.state_pressed };
        int[] focused = { android.R.attr.state_focused };
        ColorDrawable noWindowFocusColor = new ColorDrawable(UiColors.LIST_BACKGROUND);
        ColorDrawable focusedDisabledColor = new ColorDrawable(UiColors.LIST_CACHE_HINT);
        ColorDrawable focusedDisabledPressedColor = new ColorDrawable(UiColors.LIST_CACHE_HINT);
        Drawable focusedPressedDrawable = DrawableFactory.listItemTransition(context);
        Drawable unfocusedPressedDrawable = DrawableFactory.listItemTransition(context);
        Drawable focusedDrawable = DrawableFactory.listFocused(context);
        // Tried first: whenever the window lacks focus, the plain list background colour is shown,
        // whatever other states are set.
        stateList.addState(noWindowFocus, noWindowFocusColor);
        // Focused but disabled rows use the cache hint colour, pressed or not. These entries sit
        // before the pressed ones, so a focused disabled row never shows the transition.
        stateList.addState(focusedDisabledPressed, focusedDisabledColor);
        stateList.addState(focusedDisabled, focusedDisabledPressedColor);
        // Pressed rows, focused or not, get the pressed-to-long-pressed transition, each entry
        // with its own TransitionDrawable.
        stateList.addState(focusedPressed, focusedPressedDrawable);
        stateList.addState(unfocusedPressed, unfocusedPressedDrawable);
        // Reached only by a focused, enabled, unpressed row in a focused window.
        stateList.addState(focused, focusedDrawable);
        return stateList;
    }
    
    /**
     * Returned as loaded, with no state list around it, like the other icon and dialog loaders
     * below.
     */
    static final Drawable actionBarIcon(Context context)
    {
        return ImageAssets.load(context, "samsungapps_actionbar_icon.png");
    }
    
    static final Drawable alertIcon(Context context)
    {
        return ImageAssets.load(context, "tw_ic_dialog_alert_holo_light.png");
    }
    
    static final Drawable infoIcon(Context context)
    {
        return ImageAssets.load(context, "tw_ic_dialog_info_holo_light.png");
    }
    
    static final Drawable backIcon(Context context)
    {
        return ImageAssets.load(context, "tw_ic_ab_back_holo_light.png");
    }
    
    /**
     * The fallback image of actionItemBackground, for an item that is not pressed, focused or
     * selected.
     */
    static final Drawable transparentBackground(Context context)
    {
        return ImageAssets.load(context, "samsungapps_transparent_bg.9.png");
    }
    
    static final Drawable dialogTitle(Context context)
    {
        return ImageAssets.load(context, "tw_dialog_title_holo_light.9.png");
    }
    
    static final Drawable dialogFull(Context context)
    {
        return ImageAssets.load(context, "tw_dialog_full_holo_light.9.png");
    }
    
    static final Drawable dialogMiddle(Context context)
    {
        return ImageAssets.load(context, "tw_dialog_middle_holo_light.9.png");
    }
    
    static final Drawable screenshotThumbnailBackground(Context context)
    {
        return ImageAssets.load(context, "samsung_apps_screenshot_thumbnail_bg.9.png");
    }
    
    static final Drawable listSectionDivider(Context context)
    {
        return ImageAssets.load(context, "list_section_divider_bg.9.png");
    }
    
    /**
     * ViewStyler.styleListView sets this as the list divider for style 801.
     */
    static final Drawable divider(Context context)
    {
        return ImageAssets.load(context, "samsungapps_divider.9.png");
    }
    
    /**
     * actionItemBackground's image for the pressed state, which it tries before focused and
     * selected.
     */
    static final Drawable actionItemPressed(Context context)
    {
        return ImageAssets.load(context, "tw_action_item_background_pressed_holo_light.9.png");
    }
    
    /**
     * actionItemBackground's focused image, used only when the item is not pressed.
     */
    static final Drawable actionItemFocused(Context context)
    {
        return ImageAssets.load(context, "tw_action_item_background_focused_holo_light.9.png");
    }
    
    /**
     * actionItemBackground's selected image, used only when the item is neither pressed nor
     * focused.
     */
    static final Drawable actionItemSelected(Context context)
    {
        return ImageAssets.load(context, "tw_action_item_background_selected_holo_light.9.png");
    }
    
    /**
     * listSelector's image for a focused row that is enabled and not pressed, in a focused window.
     */
    static final Drawable listFocused(Context context)
    {
        return ImageAssets.load(context, "tw_list_focused_holo_light.9.png");
    }
    
    /**
     * Layer 1 of listItemTransition, reached once the transition runs.
     */
    static final Drawable listLongPressed(Context context)
    {
        return ImageAssets.load(context, "tw_list_longpressed_holo_light.9.png");
    }
    
    /**
     * Layer 0 of listItemTransition, shown when a row is first pressed.
     */
    static final Drawable listPressed(Context context)
    {
        return ImageAssets.load(context, "tw_list_pressed_holo_light.9.png");
    }
    
    /**
     * The default-button images below feed defaultButton, which ViewStyler applies for style 202.
     */
    static final Drawable defaultButtonDisabled(Context context)
    {
        return ImageAssets.load(context, "tw_btn_default_disabled_holo_light.9.png");
    }
    
    static final Drawable defaultButtonFocused(Context context)
    {
        return ImageAssets.load(context, "tw_btn_default_focused_holo_light.9.png");
    }
    
    static final Drawable defaultButtonPressed(Context context)
    {
        return ImageAssets.load(context, "tw_btn_default_pressed_holo_light.9.png");
    }
    
    static final Drawable defaultButtonNormal(Context context)
    {
        return ImageAssets.load(context, "tw_btn_default_normal_holo_light.9.png");
    }
    
    /**
     * The orange-button images below feed orangeButton, which ViewStyler applies for style 201.
     */
    static final Drawable orangeButtonDisabled(Context context)
    {
        return ImageAssets.load(context, "tw_btn_orange_disabled_holo_light.9.png");
    }
    
    static final Drawable orangeButtonFocused(Context context)
    {
        return ImageAssets.load(context, "tw_btn_orange_focused_holo_light.9.png");
    }
    
    static final Drawable orangeButtonNormal(Context context)
    {
        return ImageAssets.load(context, "tw_btn_orange_normal_holo_light.9.png");
    }
    
    static final Drawable orangeButtonPressed(Context context)
    {
        return ImageAssets.load(context, "tw_btn_orange_pressed_holo_light.9.png");
    }
    
    /**
     * Unchecked, disabled and focused in a focused window; radioButton uses it like the other
     * radio loaders.
     */
    static final Drawable radioOffDisabledFocused(Context context)
    {
        return ImageAssets.load(context, "tw_btn_radio_off_disabled_focused_holo_light.png");
    }
}
