/*
 * Holds an app's identity (id, signature, package name, client version) and converts it to and
 * from JSON under the short keys id, sig, pkg and ver. toJsonArray serializes a list of them as
 * one JSON array string.
 */
package com.qihoo360.accounts.api.auth.response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用电子身份信息
 * 
 */
public final class AppInfo extends JsonParsable {
	private static final String TAG2 = "ACCOUNT.CsAuthServer";
	// Android App中应用的id
	public int id;

	// Android App中应用的签名
	public String signature;

	// Android App中应用的包名
	public String packageName;

	// 客户端版本号
	public String version;

	public AppInfo() {

	}

	/**
	 * Leaves id at 0, so toJson writes id 0 for objects built this way.
	 */
	public AppInfo(String sig, String pkg, String ver) {
		signature = sig;
		packageName = pkg;
		version = ver;
	}

	@Override
	public void fillFields(JSONObject json) {
		if (json != null) {
			// Absent keys give id 0 and empty strings. A null object leaves every field unchanged.
			id = json.optInt("id");
			signature = json.optString("sig");
			packageName = json.optString("pkg");
			version = json.optString("ver");
		}
	}

	/**
	 * json对象
	 * 
	 * @return json对象
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("sig", signature);
			json.put("pkg", packageName);
			json.put("ver", version);
		} catch (JSONException e) {}
		return json;
	}

	/**
	 * jsonary字符串
	 * 
	 * @param apps
	 *            appinfo的数组
	 * @return jsonary字符串
	 */
	public final static String toJsonArray(List<AppInfo> apps) {
		// apps must be non-null. An empty list yields "[]".
		JSONArray jsonary = new JSONArray();
		for (AppInfo i : apps)
			jsonary.put(i.toJson());
		return jsonary.toString();
	}
}
