/*
 * Forwards every message that arrives on the given looper's thread to the dispatcher's
 * processMessage, so the dispatcher's work runs on that looper.
 */
package com.zenlalio.android.gamecenter.online;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DispatcherHandler extends Handler {
    final HttpManager.Dispatcher dispatcher;

    DispatcherHandler(HttpManager.Dispatcher dispapcher, Looper looper) {
        super(looper);
        this.dispatcher= dispapcher;
    }
    public void handleMessage(Message msg) {
        this.dispatcher.processMessage(msg);
    }
}
