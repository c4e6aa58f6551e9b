/*
 * Maps a user object's id, names, emails, auth values, avatar and secure mobile into fields. It
 * also keeps the whole object so keys that are not mapped can still be read.
 */
package com.qihoo360.accounts.api.auth.response;

import org.json.JSONObject;

/**
 * Keys q and t fill authQ and authT; head_flag becomes 0 when absent.
 */
public class UserInfo2 extends JsonParsable {
	public String userId;
	public String userName;
	public String loginEmail;
	public String nickname;
	public String authQ;
	public String authT;
	public String avatarUrl;
	public int avatarFlag;
	public PhoneNumber secMobile;
	public String email;

	public JSONObject extraData;

	@Override
	public void fillFields(JSONObject json) {
		if (json != null) {
			userId = json.optString("qid");
			userName = json.optString("username");
			loginEmail = json.optString("loginemail");
			nickname = json.optString("nickname");
			authQ = json.optString("q");
			authT = json.optString("t");
			avatarUrl = json.optString("head_pic");
			avatarFlag = json.optInt("head_flag");
			// secMobile is always a new object. A missing secmobile key leaves its zone and number
			// null.
			secMobile = new PhoneNumber();
			secMobile.fillFields(json.optJSONObject("secmobile"));
			email = json.optString("secemail");
			// Holds the same JSONObject passed in, not a copy.
			extraData = json;
		}
	}
}
