/*
 * Starts DownloadService when a connectivity change or the download wakeup action is broadcast,
 * building a RealSystemFacade the first time this receiver object gets an intent.
 */
package com.zenlalio.android.gamecenter.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receiver that starts the download service when connectivity changes or a
 * download wakeup is broadcast.
 */
public class DownloadReceiver extends BroadcastReceiver {

    SystemFacade systemFacade = null;


    @Override
    public void onReceive(Context context, Intent intent) {

        if (systemFacade == null) {
            systemFacade = new RealSystemFacade(context);
        }

        String action = intent.getAction();

        // A connectivity broadcast starts the service at once and again if the extra reports a
        // connected network; startService on a running service delivers another start request
        // rather than creating a second instance.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            startDownloadService(context);
            NetworkInfo nwInfo = (NetworkInfo) intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (nwInfo != null && nwInfo.isConnected()) {
                startDownloadService(context);
            }

        } else if (action.equals(DownloadConstants.ACTION_DOWNLOAD_WAKEUP)) {
            startDownloadService(context);

        }
    }

    private void startDownloadService(Context context) {
        context.startService(new Intent(context, DownloadService.class));
    }

}
