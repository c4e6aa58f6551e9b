package com.zenlalio.android.app.update.model;

/**
 * Holds a name and a URL. Both fields start as null until set.
 */
public class VersionInfo {
    @com.google.gson.annotations.SerializedName("v1")
    private String name;

    @com.google.gson.annotations.SerializedName("t2")
    private String url;

    public String getName(){
        return name;
    }
    public void setName(String name){
        this.name = name;
    }

    public String getUrl(){
        return url;
    }
    public void setUrl(String url){
        this.url = url;
    }
}
