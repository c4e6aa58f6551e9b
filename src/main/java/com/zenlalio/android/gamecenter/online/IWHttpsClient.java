package com.zenlalio.android.gamecenter.online;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTP client of one HttpManager worker thread; the proxy and timeouts are set per request by
 * NetworkUtil.configureHttpClient.
 */
public class IWHttpsClient extends DefaultHttpClient {

    public IWHttpsClient(Context context) {
        super();
    }
}
