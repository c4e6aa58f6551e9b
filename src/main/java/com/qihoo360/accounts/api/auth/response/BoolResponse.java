/*
 * Adds a consume count and a boolean data value to the base error fields. An absent data key reads
 * as false.
 */
package com.qihoo360.accounts.api.auth.response;

import org.json.JSONObject;

public class BoolResponse extends BaseResponse {
	public int consume;
	public boolean data;

	@Override
	public void fillFields(JSONObject json) {
		super.fillFields(json);
		if (json != null) {
			consume = json.optInt("consume");
			data = json.optBoolean("data");
		}
	}
}
