package com.zenlalio.android.app.update.model;

/**
 * A product name with a hash and salt. All three are null until set, and nothing here checks that
 * they are consistent with each other.
 */
public class ChecksumInfo {
    @com.google.gson.annotations.SerializedName("p1")
    private String productName;

    @com.google.gson.annotations.SerializedName("s2")
    private String hash;

    @com.google.gson.annotations.SerializedName("s3")
    private String salt;

    public String getProductName(){
        return productName;
    }
    public void setProductName(String productName){
        this.productName = productName;
    }

    public String getHash(){
        return hash;
    }
    public void setHash(String hash){
        this.hash = hash;
    }

    public String getSalt(){
        return salt;
    }
    public void setSalt(String salt){
        this.salt = salt;
    }

}
