package com.zenlalio.android.app.update.model;

/**
 * Session and secret strings plus two boolean flags.
 */
public class SecureInfo {
    @com.google.gson.annotations.SerializedName("p1")
    private String sessionKey;

    @com.google.gson.annotations.SerializedName("n2")
    private String nodeName;

    @com.google.gson.annotations.SerializedName("v3")
    private String version;

    @com.google.gson.annotations.SerializedName("s4")
    private String secret;

    /**
     * Both flags are primitives that start false, so an instance that was never filled reads as
     * not secure and not forced.
     */
    @com.google.gson.annotations.SerializedName("s11")
    private boolean secure = false;

    @com.google.gson.annotations.SerializedName("f12")
    private boolean forced = false;

    public String getSessionKey(){
        return sessionKey;
    }
    public void setSessionKey(String sessionKey){
        this.sessionKey = sessionKey;
    }

    public String getNodeName(){
        return nodeName;
    }
    public void setNodeName(String nodeName){
        this.nodeName = nodeName;
    }

    public String getVersion(){
        return version;
    }
    public void setVersion(String version){
        this.version = version;
    }

    public String getSecret(){
        return secret;
    }
    public void setSecret(String secret){
        this.secret = secret;
    }

    /**
     * The getters use the getX form rather than isX.
     */
    public boolean getSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public boolean getForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

}
