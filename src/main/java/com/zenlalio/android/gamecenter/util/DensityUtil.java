package com.zenlalio.android.gamecenter.util;

import android.content.Context;

/**
 * Unit conversion for layout sizes.
 */
public class DensityUtil {

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
