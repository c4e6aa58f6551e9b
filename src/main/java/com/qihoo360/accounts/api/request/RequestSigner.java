/*
 * Declares a string signing hook, a query string built from a parameter map, and the target URI.
 */
package com.qihoo360.accounts.api.request;

import java.net.URI;
import java.util.Map;

public interface RequestSigner {
    String sign(String params);

    String buildQueryString(Map<String, String> params);

    URI getUri();
}
