/*
 * Handler that dispatches the gift detail's messages by what, sending 0 to onMessage and 1 to
 * handleResponse, on the Looper of the thread that created it.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Routes messages 0 and 1 to
 * {@link FragmentGiftDetail#onMessage(Message)} and
 * {@link FragmentGiftDetail#handleResponse(Message)}.
 */
class GiftDetailHandler extends Handler {
    private final FragmentGiftDetail detail;

    GiftDetailHandler(FragmentGiftDetail detail) {
        this.detail = detail;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are dropped.
        switch (msg.what) {
            case 0:
                detail.onMessage(msg);
                break;
            case 1:
                detail.handleResponse(msg);
                break;
        }
    }
}
