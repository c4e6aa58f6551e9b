package com.zendalia.data.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * When the network comes back, resends the proxy's requests that failed for want of it.
 */
class ConnectionReceiver extends BroadcastReceiver {
    private final TransactionProxy proxy;

    ConnectionReceiver(TransactionProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected() && proxy.netClient != null) {
            proxy.netClient.retryFailed();
        }
    }
}
