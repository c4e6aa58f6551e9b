package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

/**
 * Cloud account rank of the signed-in user, read from the cloud rank reply.
 */
public class UserInfo2 extends XmlResult {

    public String cloudId;
    public String cloudName;
    public String level;
    public String score;
    public String scoreCount;
    public String code;
}
