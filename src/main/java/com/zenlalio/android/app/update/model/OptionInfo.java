package com.zenlalio.android.app.update.model;

/**
 * Update options stored as text. The defaults are autoUpdate "false" and showNotification "true".
 */
public class OptionInfo {
    @com.google.gson.annotations.SerializedName("n1")
    private String autoUpdate = "false";

    /**
     * There is no default server URL, so this stays null until set.
     */
    @com.google.gson.annotations.SerializedName("n2")
    private String serverUrl;

    @com.google.gson.annotations.SerializedName("p4")
    private String showNotification = "true";

    /**
     * This defaults to "-1" as text. Parsing it gives -1, which is below any non-negative version
     * number.
     */
    @com.google.gson.annotations.SerializedName("n3")
    private String lastVersion = "-1";

    public String getAutoUpdate(){
        return autoUpdate;
    }
    public void setAutoUpdate(String autoUpdate){
        this.autoUpdate = autoUpdate;
    }

    public String getServerUrl(){
        return serverUrl;
    }
    public void setServerUrl(String serverUrl){
        this.serverUrl = serverUrl;
    }

    public String getShowNotification(){
        return showNotification;
    }
    public void setShowNotification(String showNotification){
        this.showNotification = showNotification;
    }

    public String getLastVersion(){
        return lastVersion;
    }
    public void setLastVersion(String lastVersion){
        this.lastVersion = lastVersion;
    }

}
