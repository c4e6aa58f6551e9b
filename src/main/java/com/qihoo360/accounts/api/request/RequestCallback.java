/*
 * Declares four hooks: a string-to-string decode, a cookie string built from a map, the target URI
 * and a list of form parameters.
 */
package com.qihoo360.accounts.api.request;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public interface RequestCallback {

    String decode(String paramString);

    String buildCookie(Map<String, String> params);

    URI getUri();

    List<NameValuePair> getParams();
}
