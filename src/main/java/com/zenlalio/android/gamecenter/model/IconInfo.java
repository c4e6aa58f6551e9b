package com.zenlalio.android.gamecenter.model;

import android.graphics.drawable.Drawable;

/**
 * Drawable paired with a checked flag; this class does not extend XmlResult.
 */
public class IconInfo {

    public Drawable icon;

    public boolean checked;
}
