package com.zenlalio.android.gamecenter.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a connectivity change, resumes or pauses the forced update download so that it runs on Wi-Fi
 * only.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final GameCenterService service;

    ConnectivityReceiver(GameCenterService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.updateDownloadTask();
    }
}
