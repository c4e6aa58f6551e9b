package com.zenlalio.android.gamecenter.downloads;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Builds the HTTP client the download threads use. A thread that sets threadBlocked to true (the
 * service's main thread does) gets an exception from HttpForbiddenInterceptor instead of a request.
 */
final class DownloadHttpClient {

    static final ThreadLocal<Boolean> threadBlocked = new ThreadLocal<Boolean>();

    private DownloadHttpClient() {
    }

    static HttpClient newInstance(String userAgent) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, DownloadConstants.TIMEOUT_SECONDS * 1000);
        HttpConnectionParams.setSoTimeout(params, DownloadConstants.TIMEOUT_SECONDS * 1000);
        HttpProtocolParams.setUserAgent(params, userAgent);
        DefaultHttpClient client = new DefaultHttpClient(params);
        client.addRequestInterceptor(new HttpForbiddenInterceptor(), 0);
        return client;
    }
}
