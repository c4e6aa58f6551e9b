/*
 * Forwards messages to the installed-apps fragment: what 0 goes to ignoreMessage, what 1 goes to
 * its handleMessage, and every other code is dropped.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class InstalledMessageHandler extends Handler {

  final FragmentInstalled installed;

  InstalledMessageHandler(final FragmentInstalled installed) {

    this.installed = installed;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        this.installed.ignoreMessage(msg);
        break;
      case 1:
        this.installed.handleMessage(msg);
        break;
    }
  }
}
