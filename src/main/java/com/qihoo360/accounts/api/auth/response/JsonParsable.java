/*
 * Root of the response types: parse turns text into a JSONObject and hands it to the subclass's
 * fillFields.
 */
package com.qihoo360.accounts.api.auth.response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParsable {

	private static final String TAG = "ACCOUNT.Jsonable";

	public abstract void fillFields(JSONObject json);

	/**
	 * Returns false and leaves fields untouched when the text is not a valid JSON object.
	 */
	public final boolean parse(String jsonstr) {
		JSONObject json = null;
		try {
			json = new JSONObject(jsonstr);
		} catch (JSONException ignore) {}
		if (json == null) {
			return false;
		} else {
			fillFields(json);
			return true;
		}
	}

}
