/*
 * Applies fixed looks to buttons, list views and text views, chosen by a numeric style id. Each
 * method switches on the id and sets colours from UiColors, text sizes, and single-line and
 * marquee behaviour. Buttons and lists also get Drawables built by DrawableFactory. An id with no
 * case leaves the view untouched. A style sets only the properties it names, so every other
 * property keeps whatever the view already had.
 */
package com.payment.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

final class ViewStyler
{
    /**
     * 201 and 202 differ only in text colour and background. Each call builds a new
     * StateListDrawable, so no two buttons share one background.
     */
    static final void styleButton(Context context, Button button, int styleId)
    {
        switch (styleId)
        {
        case 201:
            button.setTextColor(UiColors.ORANGE_BUTTON_TEXT);
            button.setSingleLine(true);
            // Marquee needs the single-line setting above, and the text scrolls only while the
            // view is focused or selected.
            button.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A DIP size ignores the user's font scale, unlike the SP sizes used by several text
            // styles.
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundDrawable(DrawableFactory.orangeButton(context));
            break;
        case 202:
            button.setTextColor(UiColors.DEFAULT_BUTTON_TEXT);
            button.setSingleLine(true);
            button.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundDrawable(DrawableFactory.defaultButton(context));
            break;
        }
    }
    
    /**
     * Only id 801 is handled; any other id leaves the list as it was.
     */
    static final void styleListView(Context context, ListView listView, int styleId)
    {
        switch (styleId)
        {
        case 801:
            listView.setBackgroundColor(UiColors.LIST_BACKGROUND);
            listView.setCacheColorHint(UiColors.LIST_CACHE_HINT);
            listView.setPersistentDrawingCache(ViewGroup.PERSISTENT_SCROLLING_CACHE);
            listView.setDivider(DrawableFactory.divider(context));
            // listSelector has no catch-all entry, so rows that are neither pressed nor focused
            // show no selector image.
            listView.setSelector(DrawableFactory.listSelector(context));
            listView.setVerticalFadingEdgeEnabled(true);
            break;
        }
    }
    
    /**
     * Ids 101 to 115 are handled; several of them set only colour and size and leave gravity,
     * typeface and focusability as they were.
     */
    static final void styleTextView(Context context, TextView textView, int styleId)
    {
        switch (styleId)
        {
        case 101:
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setFocusable(true);
            textView.setGravity(Gravity.LEFT);
            // With a null typeface the platform picks its default family in the bold style.
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setTextColor(UiColors.TITLE_TEXT);
            // Selected, together with focusable, lets this title's marquee scroll without the view
            // holding input focus.
            textView.setSelected(true);
            break;
        case 102:
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setFocusable(false);
            textView.setTextColor(UiColors.PRIMARY_TEXT);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            break;
        case 103:
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(UiColors.ACCENT_TEXT);
            break;
        case 104:
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // Zero radius and a transparent colour leave no visible shadow, replacing any shadow
            // the view had before.
            textView.setShadowLayer(0f, 1f, 1f, Color.TRANSPARENT);
            textView.setTextColor(UiColors.LABEL_TEXT);
            break;
        case 105:
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setTextColor(UiColors.PRIMARY_TEXT);
            // This style also overwrites the view's text with the waiting message.
            textView.setText(LocalizedStrings.WAITING);
            break;
        case 106:
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setGravity(Gravity.LEFT);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextColor(UiColors.SECTION_TEXT);
            break;
        case 107:
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setGravity(Gravity.LEFT);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(UiColors.SECONDARY_TEXT);
            break;
        case 108:
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setFocusable(false);
            textView.setTextColor(UiColors.PRIMARY_TEXT);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            break;
        case 109:
            // Allows wrapping; ellipsize is not touched, so a value set by an earlier style stays.
            textView.setSingleLine(false);
            textView.setTextColor(UiColors.PRIMARY_TEXT);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            break;
        case 110:
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
            // A hard shadow with no blur, drawn one pixel above the text.
            textView.setShadowLayer(0f, 0f, -1f, UiColors.TEXT_SHADOW);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setTextColor(UiColors.EMPHASIS_TEXT);
            break;
        case 111:
            textView.setSingleLine(false);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            textView.setTextColor(UiColors.EMPHASIS_TEXT);
            break;
        case 112:
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setFocusable(false);
            textView.setTextColor(UiColors.ACCENT_TEXT);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            break;
        case 113:
            textView.setSingleLine(false);
            textView.setTextColor(UiColors.EMPHASIS_TEXT);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            break;
        case 114:
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setFocusable(false);
            textView.setTextColor(UiColors.SMALL_TEXT);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            break;
        case 115:
            // This style replaces the text with the no-data message and centres it.
            textView.setText(LocalizedStrings.NO_DATA);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setTextColor(UiColors.PRIMARY_TEXT);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            textView.setGravity(Gravity.CENTER);
            break;
        }
    }
}
