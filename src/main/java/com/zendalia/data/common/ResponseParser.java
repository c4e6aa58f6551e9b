package com.zendalia.data.common;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Reads HTTP response bodies as text or JSON, plus the digest and switch helpers of the library.
 */
public final class ResponseParser {
    private static final Logger log = Logger.getLogger("ResponseParser");

    private ResponseParser() {
    }

    /**
     * Returns the body as UTF-8 text, or "" when there is no body or it cannot be read.
     */
    public static String readString(HttpResponse response) {
        if (response == null) {
            return "";
        }
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return "";
        }
        try {
            String body = EntityUtils.toString(entity, "UTF-8");
            return body == null ? "" : body;
        } catch (Exception e) {
            log.logError("read response failed", e);
            return "";
        }
    }

    /**
     * Returns the body as a JSON object; an unreadable or non-JSON body gives an empty object.
     */
    public static JSONObject readJson(HttpResponse response) {
        String body = readString(response);
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            log.logError("response is not json: " + body, e);
            return new JSONObject();
        }
    }

    /**
     * MD5 of the data as hex text, upper case when the flag is set.
     */
    public static String digest(byte[] data, boolean upperCase) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(md5.length * 2);
            for (byte b : md5) {
                hex.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A switch value is on when it is "1" or "true".
     */
    public static boolean isEnabled(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
