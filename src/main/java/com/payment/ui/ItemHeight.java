package com.payment.ui;

import android.content.Context;

/**
 * Height of a list row: taller on tablets.
 */
final class ItemHeight
{
    static int rowHeight(Context context)
    {
        // At density 2, 48 dp gives 96 px and the tablet height of 64 dp gives 128 px.
        return DensityUtil.dpToPx(context, AppUtils.isTablet(context) ? 64.0F : 48.0F);
    }
}
