package com.zenlalio.android.app.update.model;

public class TaskInfo {
    /**
     * The three states are 0, 1 and 2. Nothing in this class ties them to the type field or checks
     * a value against them.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_FINISHED = 2;

    /**
     * This is a primitive int, so it reads as 0 when never set, the same value as STATE_IDLE.
     */
    @com.google.gson.annotations.SerializedName("t1")
    public int type;

    @com.google.gson.annotations.SerializedName("p2")
    public String path;

    @com.google.gson.annotations.SerializedName("v3")
    public String  version;

    public int getType(){
        return type;
    }

    public void setType(int type){
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
