package com.zenlalio.android.gamecenter.service;

import android.os.Handler;
import android.os.Message;

/**
 * Replies to the upgrade service's requests: what 1 (ok) is handled, what 0 (error) is sent again
 * after a pause.
 */
class CheckUpgradeHandler extends Handler {
   final CheckUpgradeService service;

   CheckUpgradeHandler(CheckUpgradeService service) {
      this.service = service;
   }

   @Override
   public void handleMessage(Message msg) {
      if (msg.what == 1) {
         service.handleResponse(msg);
      } else if (msg.what == 0) {
         service.sendDelayedMessage(msg);
      }
   }
}
