package com.zenlalio.android.app.update.model;

/**
 * Both fields have non-null defaults, so a fresh instance is usable without any setter.
 */
public class PathConfig {
    @com.google.gson.annotations.SerializedName("p1")
    private String basePath = "/data/";

    /**
     * The threshold is the text "50", not a number. Parse it with Integer.parseInt, which throws
     * on null or non-digit text.
     */
    @com.google.gson.annotations.SerializedName("t2")
    private String threshold = "50";

    public String getBasePath(){
        return basePath;
    }
    public void setBasePath(String basePath){
        this.basePath = basePath;
    }

    public String getThreshold(){
        return threshold;
    }
    public void setThreshold(String threshold){
        this.threshold = threshold;
    }

}
