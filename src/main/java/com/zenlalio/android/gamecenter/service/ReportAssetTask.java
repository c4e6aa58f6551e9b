package com.zenlalio.android.gamecenter.service;

import android.os.AsyncTask;

import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.online.NotificationHelper;

/**
 * Push "promotion" of query type 0 (rob number): once the promotion's detail has arrived, shows
 * the notification that opens it; the push's querytype picks the screen.
 */
class ReportAssetTask extends AsyncTask<Void, Void, Void> {
    final GameCenterService service;
    final AppInfo app;

    ReportAssetTask(GameCenterService service, AppInfo app) {
        this.service = service;
        this.app = app;
    }

    @Override
    protected Void doInBackground(Void... params) {
        NotificationHelper.getInstance(service).showRobNotification(service.lastPushParam, app);
        return null;
    }
}
