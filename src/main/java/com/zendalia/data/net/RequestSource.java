package com.zendalia.data.net;

import org.apache.http.HttpResponse;

/**
 * Receives the outcome of a BaseRequest.
 */
public interface RequestSource {
    /** Called with a 2xx response. */
    void handleResponse(HttpResponse response);

    /** Called when no response could be had. */
    void onNetworkError();

    /** Called with a non-2xx response. */
    void onErrorReceived(HttpResponse response);

    boolean isRetryAllowed();
}
