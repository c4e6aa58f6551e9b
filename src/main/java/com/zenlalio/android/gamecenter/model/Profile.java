/*
 * XmlResult record of account, nickname, avatar, gender and signature strings.
 */
package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

public class Profile extends XmlResult{

    public String account;
    public String nickname;
    public String avatar;
    public String gender;
    public String signature;
}
