package com.zenlalio.android.app.update.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Fits pictures to the sizes a notification shows.
 */
public class PictureUtils {

    private final Context context;

    public PictureUtils(Context context) {
        this.context = context;
    }

    /** The bitmap scaled to the given size, or null for a missing bitmap or size. */
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
