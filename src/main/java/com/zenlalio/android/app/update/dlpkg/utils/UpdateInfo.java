package com.zenlalio.android.app.update.dlpkg.utils;

import android.graphics.Bitmap;

/**
 * An app to download: its title and the address of its file, and the columns LocalApplicationInfo
 * keeps of it.
 */
public class UpdateInfo {

    public String title;

    public String md5;

    public String url;

    public String filePath;

    public long fileSize;

    public Bitmap icon;

    public String description;

    public int errorCode;

    public int progress;

    public int state;
}
