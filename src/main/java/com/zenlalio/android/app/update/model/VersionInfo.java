package com.zenlalio.android.app.update.model;

/**
 * Holds a name and a URL. Both fields start as null until set.
 */
public class VersionInfo {
    @com.a.a.a.b(a = "v1")
    private String name;

    @com.a.a.a.b(a = "t2")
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
