/*
 * Receiver that ignores the intent: every broadcast it gets, whatever its action, becomes a call
 * to onChange(true) on the owning gift detail's downloadObserver.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every received broadcast to the detail's download observer.
 */
class ContentChangeReceiver extends BroadcastReceiver {
    private final FragmentGiftDetail detail;

    ContentChangeReceiver(FragmentGiftDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        detail.downloadObserver.onChange(true);
    }
}
