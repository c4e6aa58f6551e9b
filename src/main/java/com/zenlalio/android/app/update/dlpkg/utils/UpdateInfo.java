package com.zenlalio.android.app.update.dlpkg.utils;

/**
 * An app to download: its title and the address of its file.
 */
public class UpdateInfo {

    public String title;

    public String md5;
}
