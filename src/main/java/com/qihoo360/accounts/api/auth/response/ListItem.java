/*
 * Reads one list entry's id, flags, values and body from JSON. Absent numeric keys give 0 and an
 * absent body gives "".
 */
package com.qihoo360.accounts.api.auth.response;

import org.json.JSONObject;

public final class ListItem extends JsonParsable {
	public int id;
	public int flags;
	public int values;
	public String body;

	@Override
	public void fillFields(JSONObject json) {
		if (json != null) {
			id = json.optInt("id");
			flags = json.optInt("flags");
			values = json.optInt("values");
			body = json.optString("body");
		}
	}
}
