package com.zenlalio.android.app.update.model2;

/**
 * Package name and version of an app named by the server.
 */
public class VersionInfo {

    private String packageName;
    private String versionName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
