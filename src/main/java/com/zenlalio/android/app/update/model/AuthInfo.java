package com.zenlalio.android.app.update.model;

/**
 * Holds a single auth token string. It is null until set.
 */
public class AuthInfo {
    @com.google.gson.annotations.SerializedName("p1")
    private String authToken;

    public String getAuthToken(){
        return authToken;
    }
    public void setAuthToken(String authToken){
        this.authToken = authToken;
    }

}
