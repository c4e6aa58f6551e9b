/*
 * Base for server replies: reads the error number, message and optional detail object. Subclasses
 * extend it by calling super.fillFields first.
 */
package com.qihoo360.accounts.api.auth.response;

import org.json.JSONObject;

public class BaseResponse extends JsonParsable {
	public int errorCode;
	public String errorCodeText;
	public String errorMessage;
	public JSONObject errorDetail;

	@Override
	public void fillFields(JSONObject json) {
		if (json != null) {
			// errno is read twice. An absent errno gives errorCode 0 but errorCodeText "", so the
			// text tells a missing code from a real 0.
			errorCode = json.optInt("errno");
			errorCodeText = json.optString("errno");
			errorMessage = json.optString("errmsg");
			errorDetail = json.optJSONObject("errdetail");
		}
	}
}
