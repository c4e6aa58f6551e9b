package com.zenlalio.android.app.update.model;

/**
 * Version bounds plus a checksum and signature. This class does not check that minVersion is at
 * most maxVersion.
 */
public class RangeInfo {
    /**
     * Both bounds are primitive ints and default to 0, so a missing value looks the same as a real
     * 0.
     */
    @com.google.gson.annotations.SerializedName("m1")
    private int minVersion;

    @com.google.gson.annotations.SerializedName("m2")
    private int maxVersion;

    @com.google.gson.annotations.SerializedName("m3")
    private String checksum;

    @com.google.gson.annotations.SerializedName("m4")
    private String signature;

    public int getMinVersion(){
        return minVersion;
    }
    public void setMinVersion(int minVersion){
        this.minVersion = minVersion;
    }

    public int getMaxVersion(){
        return maxVersion;
    }
    public void setMaxVersion(int maxVersion){
        this.maxVersion = maxVersion;
    }

    public String getChecksum(){
        return checksum;
    }
    public void setChecksum(String checksum){
        this.checksum = checksum;
    }

    public String getSignature(){
        return signature;
    }
    public void setSignature(String signature){
        this.signature = signature;
    }

}
