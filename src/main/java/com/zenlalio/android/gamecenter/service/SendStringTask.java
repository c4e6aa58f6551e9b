package com.zenlalio.android.gamecenter.service;

import android.os.AsyncTask;

import com.zenlalio.android.gamecenter.online.NotificationHelper;

/**
 * Push "gamespecial": shows the notification that opens the special's game list; the push JSON
 * carries its id, name, title and texts.
 */
class SendStringTask extends AsyncTask<Void, Void, Void> {
    final GameCenterService service;
    final String pushParam;

    SendStringTask(GameCenterService service, String pushParam) {
        this.service = service;
        this.pushParam = pushParam;
    }

    @Override
    protected Void doInBackground(Void... params) {
        NotificationHelper.getInstance(service).showListNotification(pushParam);
        return null;
    }
}
