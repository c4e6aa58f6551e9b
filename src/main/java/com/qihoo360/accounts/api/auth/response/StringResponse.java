/*
 * Adds a consume count and the data value read as text. An absent data key gives "".
 */
package com.qihoo360.accounts.api.auth.response;

import org.json.JSONObject;

public class StringResponse extends BaseResponse {
	int consume;
	public String data;

	@Override
	public void fillFields(JSONObject json) {
		super.fillFields(json);
		if (json != null) {
			consume = json.optInt("consume");
			data = json.optString("data");
		}
	}
}
