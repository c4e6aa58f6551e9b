/*
 * Wraps a RegisterInfo parsed from the data object, plus a consume count.
 */
package com.qihoo360.accounts.api.auth.response;

import org.json.JSONObject;

public class RegisterResponse extends  BaseResponse{
	 public int consume;
	 public RegisterInfo data;
	
	@Override
	public void fillFields(JSONObject json) {
		super.fillFields(json);
		if (json != null) {
			consume = json.optInt("consume");
			// data is always created. If the data key is missing or not an object, its fields stay
			// null.
			data = new RegisterInfo();
			data.fillFields(json.optJSONObject("data"));
		}
	}

}
