package com.zenlalio.android.app.update.dlpkg.utils;

import android.graphics.Bitmap;

/**
 * A picture and its type, saved by LocalApplicationInfo.saveRecord.
 */
public class ImageEntry {

    public Bitmap bitmap;

    public int index;
}
