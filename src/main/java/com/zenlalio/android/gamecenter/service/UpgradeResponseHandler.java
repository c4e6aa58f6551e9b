package com.zenlalio.android.gamecenter.service;

import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.gamecenter.online.HttpManager;

/**
 * Submits a failed request of the upgrade service again once its delay has passed.
 */
class UpgradeResponseHandler extends Handler {
   final CheckUpgradeService service;

   UpgradeResponseHandler(CheckUpgradeService service) {
      this.service = service;
   }

   @Override
   public void handleMessage(Message msg) {
      service.requestManager.submit((HttpManager.HttpRequest) msg.obj);
   }
}
