/*
 * Routes messages for the category activity by what: 0 goes to its handleMessage, 1 to
 * dispatchResult, and any other value is dropped.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.Handler;
import android.os.Message;

class CategoryHandler extends Handler {
    final ActivityGameCategory activity;

    CategoryHandler(final ActivityGameCategory theActivity) {
        activity = theActivity;
    }

    public void handleMessage(final Message msg) {
        switch (msg.what) {
        case 0:
            activity.handleMessage(msg);
            break;
        case 1:
            activity.dispatchResult(msg);
            break;
        }
    }
}
