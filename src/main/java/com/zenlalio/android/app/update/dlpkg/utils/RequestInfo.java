package com.zenlalio.android.app.update.dlpkg.utils;

/**
 * This app's package and version, sent with an update request.
 */
public class RequestInfo {

    public String packageName;

    public int versionCode;

    public String versionName;
}
