package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlalio.android.gamecenter.GameCenterConstants;

/**
 * Repeats the request for the current gift when the report broadcast
 * arrives and the detail was opened from an interaction.
 */
class GiftRefreshReceiver extends BroadcastReceiver {
    private final FragmentGiftDetail detail;

    GiftRefreshReceiver(FragmentGiftDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both conditions must hold. Broadcasts with other actions, or a detail not opened from an
        // interaction, are ignored.
        if (intent.getAction().equals(GameCenterConstants.ACTION_NOTI_REPORT_DOWNLOAD) && this.detail.fromInteraction) {
            // Re-sends the request for the current push id with the fixed arguments "2" and 304.
            // The answer goes to the detail's own response handler.
            detail.requestManager.reportPush(detail.pushId, "2", 304, detail.responseHandler);
        }
    }
}
