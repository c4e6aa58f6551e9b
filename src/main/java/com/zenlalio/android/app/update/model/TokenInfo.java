package com.zenlalio.android.app.update.model;

/**
 * Holds a single token string. It is null until set.
 */
public class TokenInfo {
    @com.google.gson.annotations.SerializedName("p1")
    private String token;

    public String getToken(){
        return token;
    }
    public void setToken(String token){
        this.token = token;
    }

}
