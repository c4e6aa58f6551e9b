package com.zenlalio.android.app.update.dlpkg.utils;

/**
 * A saved app's identify size and version number, as LocalApplicationInfo.loadVersions reads them.
 */
public class ProgressInfo {

    public int count;

    public long size;
}
