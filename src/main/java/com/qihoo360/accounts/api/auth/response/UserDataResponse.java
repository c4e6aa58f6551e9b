/*
 * Parses a user record from the data key into a UserInfo2, plus a consume count.
 */
package com.qihoo360.accounts.api.auth.response;

import org.json.JSONObject;

public class UserDataResponse extends BaseResponse {
	int consume;
	public UserInfo2 data;

	@Override
	public void fillFields(JSONObject json) {
		super.fillFields(json);
		if (json != null) {
			consume = json.optInt("consume");
			// data is created even when the key is absent, leaving its fields null.
			data = new UserInfo2();
			data.fillFields(json.optJSONObject("data"));
		}
	}
}
