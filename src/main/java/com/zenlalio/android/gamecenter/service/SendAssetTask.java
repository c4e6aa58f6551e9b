package com.zenlalio.android.gamecenter.service;

import android.os.AsyncTask;

import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.online.NotificationHelper;

/**
 * Push "gameDetail": once the game's detail has arrived, shows the notification that opens its
 * detail screen.
 */
class SendAssetTask extends AsyncTask<Void, Void, Void> {
    final GameCenterService service;
    final AppInfo app;

    SendAssetTask(GameCenterService service, AppInfo app) {
        this.service = service;
        this.app = app;
    }

    @Override
    protected Void doInBackground(Void... params) {
        NotificationHelper.getInstance(service).showDetailNotification(service.lastPushParam, app);
        return null;
    }
}
