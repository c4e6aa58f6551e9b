/*
 * A Handler subclass tied to the list activity passed at construction; its handleMessage override
 * takes no action on any message.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.Handler;
import android.os.Message;

class AppListHandler extends Handler {
    final ActivityListApp activity;

    AppListHandler(ActivityListApp theActivity) {
        activity = theActivity;
    }

    @Override
    public void handleMessage(Message msg) {

    }

}
