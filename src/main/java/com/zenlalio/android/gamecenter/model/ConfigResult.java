package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

/**
 * Client upgrade and feature switches sent by the server.
 */
public class ConfigResult extends XmlResult {

    public int forceUpdate;
    public int versionCode;
    public String apkUrl;
    public int ejectAd;
    public int lottery;
    public int changeChannel;
    public String channel;
    public int activationOffline;
    public int guideUpdate;
    public int autoDown;
    public String allSearchWord;
}
