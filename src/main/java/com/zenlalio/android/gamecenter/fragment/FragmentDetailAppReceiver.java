/*
 * Listens for the download-report broadcast. Only when the owner's fromInteraction flag is set, it
 * reports the push identified by pushId with the arguments "2" and 303, and routes the reply to
 * the owner's listHandler. Broadcasts with any other action are ignored.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlalio.android.gamecenter.GameCenterConstants;

/**
 *
 * <p>类描述: 广播处理器
 *
 */
class FragmentDetailAppReceiver extends BroadcastReceiver {

    final FragmentDetailApp owner;

    FragmentDetailAppReceiver(FragmentDetailApp owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action
                .equals(GameCenterConstants.ACTION_NOTI_REPORT_DOWNLOAD)) {
            if (this.owner.fromInteraction) {
                this.owner.onlineManager.reportPush(
                        this.owner.pushId,
                        "2",
                        303,
                        this.owner.listHandler);
            }
        }
    }

}
