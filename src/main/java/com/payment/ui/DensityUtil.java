package com.payment.ui;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels for the current screen.
 */
final class DensityUtil
{
    /**
     * Rounds to the nearest pixel.
     */
    static int dpToPx(Context context, float dp)
    {
        // Adding 0.5 before the cast rounds half up. At density 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
