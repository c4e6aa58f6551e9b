package com.zendalia.data.content.raw;

import android.text.TextUtils;

import com.zendalia.data.common.ResponseParser;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a response body into a T; parseError reads the server's error body.
 */
public abstract class BaseParser<T> {

    public abstract T parse(HttpResponse response);

    /**
     * Reads {"error_code": n, "error_msg": "..."}; returns null when the body has no such fields.
     */
    public ErrorResult parseError(HttpResponse response) {
        String body = ResponseParser.readString(response);
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (!json.has("error_code")) {
                return null;
            }
            ErrorResult result = new ErrorResult();
            result.code = json.getInt("error_code");
            result.message = json.optString("error_msg", "");
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
