/*
 * Reads an app's signature, package name, version and permit string from JSON. permit comes from
 * key permit1, and absent keys give empty strings.
 */
package com.qihoo360.accounts.api.auth.response;

import org.json.JSONObject;

public class AppPermit extends JsonParsable {
	public String signature;
	public String packageName;
	public String version;
	public String permit;

	@Override
	public void fillFields(JSONObject json) {
		if (json != null) {
			signature = json.optString("sig");
			packageName = json.optString("pkg");
			version = json.optString("ver");
			permit = json.optString("permit1");
		}
	}
}
