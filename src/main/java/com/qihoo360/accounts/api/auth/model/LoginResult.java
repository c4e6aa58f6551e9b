package com.qihoo360.accounts.api.auth.model;

import org.json.JSONObject;

/**
 * The signed-in user as returned by login, registration and refresh: ids, profile fields and the
 * Q/T credentials for later calls.
 */
public class LoginResult {

    public String account;

    public String userId;

    public String userName;

    public String nickname;

    public String authQ;

    public String authT;

    public String loginEmail;

    public boolean avatarFlag;

    public String avatarUrl;

    public String mobileZone;

    public String mobileNumber;

    public String email;

    /**
     * The whole user object from the reply, for keys not mapped above.
     */
    public JSONObject extraData;
}
