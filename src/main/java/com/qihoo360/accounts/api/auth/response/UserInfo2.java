package com.qihoo360.accounts.api.auth.response;

import org.json.JSONObject;

/**
 * Keys q and t fill query and token; head_flag becomes 0 when absent.
 */
public class UserInfo2 extends JsonParsable {
	public String qid;
	public String username;
	public String loginEmail;
	public String nickname;
	public String query;
	public String token;
	public String headPic;
	public int headFlag;
	public PhoneNumber secMobile;
	public String secEmail;

	public JSONObject rawJson;

	@Override
	public void fillFields(JSONObject json) {
		if (json != null) {
			qid = json.optString("qid");
			username = json.optString("username");
			loginEmail = json.optString("loginemail");
			nickname = json.optString("nickname");
			query = json.optString("q");
			token = json.optString("t");
			headPic = json.optString("head_pic");
			headFlag = json.optInt("head_flag");
			// A PhoneNumber is always created, even when "secmobile" is missing, leaving its
			// fields null.
			secMobile = new PhoneNumber();
			secMobile.fillFields(json.optJSONObject("secmobile"));
			secEmail = json.optString("secemail");
			// Keeps the whole source object so callers can read keys not mapped above.
			rawJson = json;
		}
	}
}
