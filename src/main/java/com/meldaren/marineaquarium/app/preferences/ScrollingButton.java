/*
 * A Button subclass with no added behaviour. Its type lets the fish-page key handling leave focus
 * on it to default navigation instead of moving it through rows.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ScrollingButton extends Button {

    public ScrollingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingButton(Context context) {
        super(context);
    }
}
