/*
 * Parses a registration result: the base error fields, then strings from keys isregsucc, randcode,
 * bizparams, mobile, qid, randpwd, q and t.
 */
package com.qihoo360.accounts.api.auth.response;

import org.json.JSONObject;

public class RegisterInfo extends  BaseResponse {
	
	public String isRegSuccess;
	public String randCode;
	public String bizParams;
	public String mobile;
	public String qid;
	public String randPwd;
	public String query;
	public String token;

	@Override
	public void fillFields(JSONObject json) {
		super.fillFields(json);
		if (json != null) {
			// isRegSuccess stays a string, so callers compare its text rather than a boolean. An
			// absent key gives "".
			isRegSuccess = json.optString("isregsucc");
			randCode = json.optString("randcode");
			bizParams = json.optString("bizparams");
			mobile = json.optString("mobile");
			qid = json.optString("qid");
			randPwd = json.optString("randpwd");
			query = json.optString("q");
			token = json.optString("t");
		}
	}

}
