package com.qihoo360.accounts.api.auth.client;

import android.text.TextUtils;

import com.qihoo360.accounts.api.ApiConstants;
import com.qihoo360.accounts.api.request.SignatureUtils;
import com.qihoo360.accounts.core.util.CryptoUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The calling app's identity on the account server: its from id (appId), the key that signs the
 * parameters and the key that decrypts encrypted replies. The request classes build their URI,
 * signed parameters, cookie and decoded reply through it.
 */
public class AuthClient {

    public final String appId;

    private final String signKey;

    private final String cryptKey;

    public AuthClient(String appId, String signKey, String cryptKey) {
        this.appId = appId;
        this.signKey = signKey;
        this.cryptKey = cryptKey;
    }

    /**
     * ApiConstants.APISERVER; while it is unset the URI is empty and the request fails.
     */
    public URI getUri() {
        return URI.create(ApiConstants.APISERVER != null ? ApiConstants.APISERVER : "");
    }

    /**
     * method, from and the given params (those with a value), then sig: the digest of the sorted
     * "name=value" pairs followed by the sign key.
     */
    public List<NameValuePair> buildParams(String method, List<? extends NameValuePair> params) {
        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("method", method));
        list.add(new BasicNameValuePair("from", appId));
        if (params != null) {
            for (NameValuePair param : params) {
                if (param.getValue() != null) {
                    list.add(param);
                }
            }
        }
        list.add(new BasicNameValuePair("sig", SignatureUtils.buildSignature(list, signKey)));
        return list;
    }

    /**
     * "Q=..; T=.." from q and t (when given) and the cookies map; null when there is nothing.
     */
    public String buildCookie(String q, String t, Map<String, String> cookies) {
        Map<String, String> all = new LinkedHashMap<String, String>();
        if (!TextUtils.isEmpty(q)) {
            all.put(ApiConstants.PARAM_Q, q);
        }
        if (!TextUtils.isEmpty(t)) {
            all.put(ApiConstants.PARAM_T, t);
        }
        if (cookies != null) {
            all.putAll(cookies);
        }
        if (all.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * A JSON reply is returned as it is; any other reply is decrypted with the crypt key, and kept
     * as it is when that fails.
     */
    public String decode(String response) {
        if (TextUtils.isEmpty(response) || response.startsWith("{") || response.startsWith("[")) {
            return response;
        }
        String plain = CryptoUtils.decrypt(response, cryptKey);
        return plain != null ? plain : response;
    }
}
