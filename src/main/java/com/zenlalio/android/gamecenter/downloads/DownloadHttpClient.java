package com.zenlalio.android.gamecenter.downloads;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Builds the HTTP client the download threads use. A thread that sets threadBlocked to true (the
 * service's main thread does) gets an exception from HttpForbiddenInterceptor instead of a request.
 */
final class DownloadHttpClient {

    static final ThreadLocal<Boolean> threadBlocked = new ThreadLocal<Boolean>();

    private DownloadHttpClient() {
    }

    static CloseableHttpClient newInstance(String userAgent) {
        return HttpClientBuilder.create()
                .setUserAgent(userAgent)
                .setDefaultRequestConfig(RequestConfig.custom()
                        .setConnectTimeout(DownloadConstants.TIMEOUT_SECONDS * 1000)
                        .setSocketTimeout(DownloadConstants.TIMEOUT_SECONDS * 1000).build())
                .addInterceptorFirst(new HttpForbiddenInterceptor())
                .build();
    }
}
