/*
 * Routes messages posted to it back into the BaseActivity it was built with. A `what` of 0 goes to
 * `handleMessage`, a `what` of 1 goes to `dispatchResult`, and any other value is dropped.
 */
package com.zenlalio.android.gamecenter.base;

import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler extends Handler {
    final BaseActivity activity;

    ActivityMessageHandler(final BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                activity.handleMessage(msg);
                break;
            case 1:
                activity.dispatchResult(msg);
                break;

            default:
                break;
        }
    }
}
