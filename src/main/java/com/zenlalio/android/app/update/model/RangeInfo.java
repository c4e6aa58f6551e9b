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
    @com.a.a.a.b(a = "m1")
    private int minVersion;

    @com.a.a.a.b(a = "m2")
    private int maxVersion;

    @com.a.a.a.b(a = "m3")
    private String checksum;

    @com.a.a.a.b(a = "m4")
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
