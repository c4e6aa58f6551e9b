package com.zenlalio.android.gamecenter.service;

import android.os.AsyncTask;

import com.zenlalio.android.gamecenter.online.NotificationHelper;

/**
 * Push "webview": shows the notification that opens the pushed address in the web screen.
 */
class SendStringRequestTask extends AsyncTask<Void, Void, Void> {
    final GameCenterService service;
    final String url;

    SendStringRequestTask(GameCenterService service, String url) {
        this.service = service;
        this.url = url;
    }

    @Override
    protected Void doInBackground(Void... params) {
        NotificationHelper.getInstance(service).showWebNotification(service.lastPushParam, url);
        return null;
    }
}
