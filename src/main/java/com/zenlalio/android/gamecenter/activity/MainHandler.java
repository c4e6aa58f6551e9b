/*
 * Routes messages for the main activity by what: 0 goes to delayMessage, 1 to processHttpResponse,
 * and any other value is dropped.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final ActivityMain activity;

    MainHandler(ActivityMain theActivity) {
        this.activity = theActivity;
    }

    public void handleMessage(final Message msg) {
        switch (msg.what) {
        case 0: {
            activity.delayMessage(msg);
            break;
        }
        case 1: {
            activity.processHttpResponse(msg);
            break;
        }
        }
    }
}
