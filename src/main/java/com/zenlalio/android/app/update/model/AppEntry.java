package com.zenlalio.android.app.update.model;

import android.graphics.drawable.Drawable;

/**
 * A plain record with public fields and no accessors. Any caller can write to it directly.
 */
public class AppEntry {
    @com.a.a.a.b(a = "a1")
    public String name;

    @com.a.a.a.b(a = "p2")
    public String path;

    @com.a.a.a.b(a = "c3")
    public String checksum;

    @com.a.a.a.b(a = "f4")
    public int flags;

    @com.a.a.a.b(a = "f5")
    public String fileName;

    @com.a.a.a.b(a = "v6")
    public int versionCode;

    @com.a.a.a.b(a = "v7")
    public String versionName;

    /**
     * Size is an int while the byte counters are longs. Values above Integer.MAX_VALUE cannot fit
     * here.
     */
    @com.a.a.a.b(a = "u8")
    public int size;

    /**
     * The byte and offset counters start at 0, not null, so arithmetic on a fresh entry needs no
     * null check.
     */
    @com.a.a.a.b(a = "t11")
    public long downloaded = 0;

    @com.a.a.a.b(a = "r12")
    public long lastModified = 0;

    @com.a.a.a.b(a = "t13")
    public long totalBytes = 0;

    @com.a.a.a.b(a = "r14")
    public long offset = 0;

    /**
     * Unlike the counters above, the start and end times have no initializer. They still default
     * to 0 as primitive longs.
     */
    @com.a.a.a.b(a = "t9")
    public long startTime;

    @com.a.a.a.b(a = "r10")
    public long endTime;

    @com.a.a.a.b(a = "f15")
    public int retryCount;

    @com.a.a.a.b(a = "l16")
    public int lastError;

    @com.a.a.a.b(a = "u17")
    public long updatedAt;

    @com.a.a.a.b(a = "c18")
    public String category;

    @com.a.a.a.b(a = "c19")
    public int sortIndex;

    @com.a.a.a.b(a = "s20")
    public String summary;

    @com.a.a.a.b(a = "f21")
    public String folder;

    @com.a.a.a.b(a = "i22")
    public int iconIndex;

    @com.a.a.a.b(a = "a23")
    public int weight;

    /**
     * A Drawable is a runtime object, not plain text or numbers like the other fields.
     */
    @com.a.a.a.b(a = "a25")
    public Drawable icon;

    /**
     * This defaults to the empty string, so readers can call String methods on it without a null
     * check.
     */
    @com.a.a.a.b(a = "f24")
    public String description = "";

}
