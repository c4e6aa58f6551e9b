package com.zenlalio.android.app.update.model;

import android.graphics.drawable.Drawable;

/**
 * A plain record with public fields and no accessors. Any caller can write to it directly.
 */
public class AppEntry {
    @com.google.gson.annotations.SerializedName("a1")
    public String name;

    @com.google.gson.annotations.SerializedName("p2")
    public String path;

    @com.google.gson.annotations.SerializedName("c3")
    public String checksum;

    @com.google.gson.annotations.SerializedName("f4")
    public int flags;

    @com.google.gson.annotations.SerializedName("f5")
    public String fileName;

    @com.google.gson.annotations.SerializedName("v6")
    public int versionCode;

    @com.google.gson.annotations.SerializedName("v7")
    public String versionName;

    /**
     * Size is an int while the byte counters are longs. Values above Integer.MAX_VALUE cannot fit
     * here.
     */
    @com.google.gson.annotations.SerializedName("u8")
    public int size;

    /**
     * The byte and offset counters start at 0, not null, so arithmetic on a fresh entry needs no
     * null check.
     */
    @com.google.gson.annotations.SerializedName("t11")
    public long downloaded = 0;

    @com.google.gson.annotations.SerializedName("r12")
    public long lastModified = 0;

    @com.google.gson.annotations.SerializedName("t13")
    public long totalBytes = 0;

    @com.google.gson.annotations.SerializedName("r14")
    public long offset = 0;

    /**
     * Unlike the counters above, the start and end times have no initializer. They still default
     * to 0 as primitive longs.
     */
    @com.google.gson.annotations.SerializedName("t9")
    public long startTime;

    @com.google.gson.annotations.SerializedName("r10")
    public long endTime;

    @com.google.gson.annotations.SerializedName("f15")
    public int retryCount;

    @com.google.gson.annotations.SerializedName("l16")
    public int lastError;

    @com.google.gson.annotations.SerializedName("u17")
    public long updatedAt;

    @com.google.gson.annotations.SerializedName("c18")
    public String category;

    @com.google.gson.annotations.SerializedName("c19")
    public int sortIndex;

    @com.google.gson.annotations.SerializedName("s20")
    public String summary;

    @com.google.gson.annotations.SerializedName("f21")
    public String folder;

    @com.google.gson.annotations.SerializedName("i22")
    public int iconIndex;

    @com.google.gson.annotations.SerializedName("a23")
    public int weight;

    /**
     * A Drawable is a runtime object, not plain text or numbers like the other fields.
     */
    @com.google.gson.annotations.SerializedName("a25")
    public Drawable icon;

    /**
     * This defaults to the empty string, so readers can call String methods on it without a null
     * check.
     */
    @com.google.gson.annotations.SerializedName("f24")
    public String description = "";

}
