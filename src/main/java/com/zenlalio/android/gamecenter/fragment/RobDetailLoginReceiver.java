/*
 * Reports a push event when the download-report broadcast arrives, but only when the rob detail
 * fragment's fromInteraction flag is set.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlalio.android.gamecenter.GameCenterConstants;

class RobDetailLoginReceiver extends BroadcastReceiver {
  RobDetailLoginReceiver(FragmentRobDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentRobDetail fragment;

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Other actions are ignored. reportPush gets the fragment's pushId, "2" and 304, and
    // responseHandler receives its reply.
    if (action.equals(GameCenterConstants.ACTION_NOTI_REPORT_DOWNLOAD)) {
      if (this.fragment.fromInteraction) {
        this.fragment.httpManager.reportPush(this.fragment.pushId, "2", 304, this.fragment.responseHandler);
      }
    }
  }
}
