/*
 * Throws a RuntimeException before any request goes out on a thread whose
 * DownloadHttpClient.threadBlocked value is true.
 */
package com.zenlalio.android.gamecenter.downloads;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

final class HttpForbiddenInterceptor implements HttpRequestInterceptor {

    public void process(HttpRequest request, HttpContext context) {
        ThreadLocal<Boolean> httpBlocked = DownloadHttpClient.threadBlocked;
        // No value set for the current thread means HTTP is allowed.
        if (httpBlocked.get() != null && httpBlocked.get()) {
            throw new RuntimeException("This thread forbids HTTP requests");
        }
    }
}
