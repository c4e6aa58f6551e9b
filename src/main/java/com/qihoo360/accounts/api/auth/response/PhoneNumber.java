/*
 * Reads a phone number's zone and number from JSON. A null object leaves both fields null.
 */
package com.qihoo360.accounts.api.auth.response;

import org.json.JSONObject;

public class PhoneNumber extends JsonParsable {
	public String zone;
	public String number;

	@Override
	public void fillFields(JSONObject json) {
		if (json != null) {
			zone = json.optString("zone");
			number = json.optString("number");
		}
	}
}
