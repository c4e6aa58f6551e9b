/*
 * Reads the user record from the user key into a UserInfo2, plus a consume count. user is always
 * created, with null fields if the key is absent.
 */
package com.qihoo360.accounts.api.auth.response;

import org.json.JSONObject;

public class UserResponse extends BaseResponse {
	int consume;
	public UserInfo2 user;

	@Override
	public void fillFields(JSONObject json) {
		super.fillFields(json);
		if (json != null) {
			consume = json.optInt("consume");
			user = new UserInfo2();
			user.fillFields(json.optJSONObject("user"));
		}
	}
}
