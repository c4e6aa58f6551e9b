package com.zenlalio.android.app.update.dlpkg.utils;

/**
 * The app VersionUpdateManager checks for updates, known by its label.
 */
public class PackageTarget {

    public String label;
}
