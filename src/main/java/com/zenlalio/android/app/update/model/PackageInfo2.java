package com.zenlalio.android.app.update.model;

/**
 * Package details. Note that installed is a real boolean while enabled is a text flag.
 */
public class PackageInfo2 {
    @com.google.gson.annotations.SerializedName("p1")
    private String packageName;

    @com.google.gson.annotations.SerializedName("a2")
    private String appName;

    @com.google.gson.annotations.SerializedName("a3")
    private String appVersion;

    @com.google.gson.annotations.SerializedName("a4")
    private String appPath;

    /**
     * This is a string that starts as "false". Compare it with equals("true") rather than treating
     * it as a boolean; any other text, including null, is not "true".
     */
    @com.google.gson.annotations.SerializedName("d7")
    private String enabled = "false";

    @com.google.gson.annotations.SerializedName("i10")
    private String installer;

    /**
     * The getter is named getInstalled rather than isInstalled. Keep that name if anything looks
     * up accessors by name.
     */
    @com.google.gson.annotations.SerializedName("i8")
    private boolean installed = false;

    /**
     * The install time is stored as free text, with no format enforced here.
     */
    @com.google.gson.annotations.SerializedName("i9")
    private String installTime;

    @com.google.gson.annotations.SerializedName("i11")
    private String iconUrl;

    @com.google.gson.annotations.SerializedName("i12")
    private String iconPath;

    @com.google.gson.annotations.SerializedName("d5")
    private String digest;

    public String getPackageName(){
        return packageName;
    }
    public void setPackageName(String packageName){
        this.packageName = packageName;
    }

    public String getAppVersion(){
        return appVersion;
    }
    public void setAppVersion(String appVersion){
        this.appVersion = appVersion;
    }

    public String getAppPath(){
        return appPath;
    }
    public void setAppPath(String appPath){
        this.appPath = appPath;
    }

    public String getEnabled(){
        return enabled;
    }
    public void setEnabled(String enabled){
        this.enabled = enabled;
    }

    public String getInstaller(){
        return installer;
    }
    public void setInstaller(String installer){
        this.installer = installer;
    }

    public boolean getInstalled(){
        return installed;
    }
    public void setInstalled(boolean installed){
        this.installed = installed;
    }

    public String getInstallTime(){
        return installTime;
    }
    public void setInstallTime(String installTime){
        this.installTime = installTime;
    }

    public String getIconUrl(){
        return iconUrl;
    }
    public void setIconUrl(String iconUrl){
        this.iconUrl = iconUrl;
    }

    public String getIconPath(){
        return iconPath;
    }
    public void setIconPath(String iconPath){
        this.iconPath = iconPath;
    }

    public String getDigest(){
        return digest;
    }
    public void setDigest(String digest){
        this.digest = digest;
    }

    public String getAppName(){
        return appName;
    }
    public void setAppName(String appName){
        this.appName = appName;
    }
}
