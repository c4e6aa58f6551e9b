package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlData;

/**
 * User profile fields as parsed from XML.
 */
public class Profile extends XmlData{

    public String account;
    public String nickname;
    public String avatar;
    public String gender;
    public String signature;
}
