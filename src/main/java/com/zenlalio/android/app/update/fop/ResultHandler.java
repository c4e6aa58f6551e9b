package com.zenlalio.android.app.update.fop;

import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.app.update.dlpkg.DownloadInfo;

class ResultHandler extends Handler {

  final FAOpe owner;

  ResultHandler(FAOpe ope) {
    this.owner = ope;
  }

  /**
   * Only what == 1 is handled; every other message returns after the base call.
   */
  @Override
  public void handleMessage(Message message) {
    super.handleMessage(message);
    switch (message.what) {
      default:
        return;
      case 1:
    }
    // obj must be a DownloadInfo, or the cast throws ClassCastException.
    DownloadInfo info = (DownloadInfo) message.obj;
    // The sender must put the package name in the data bundle under this exact key.
    String packageName = message.getData().getString("ist_suc_pkgname");
    owner.showDialogOrDelay(owner.context, info, packageName);
  }
}
