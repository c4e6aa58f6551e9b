/*
 * Takes an HttpManager.HttpRequest from msg.obj and submits it through the main activity's online
 * manager on this handler's thread.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.gamecenter.online.HttpManager;

class MainResultHandler extends Handler {
    final ActivityMain activity;

    MainResultHandler(ActivityMain theActivity) {
        this.activity = theActivity;
    }

    public void handleMessage(final Message msg) {
        // A wrong obj type or a failure inside submit is swallowed with no log or retry.
        try {
            final HttpManager.HttpRequest response = (HttpManager.HttpRequest)msg.obj;
            activity.onlineManager.submit(response);
        } catch (Exception e) {
        }
    }
}
