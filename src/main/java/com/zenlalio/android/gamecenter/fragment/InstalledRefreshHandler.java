/*
 * Calls reloadApps on the installed-apps fragment for message codes 102 and 103, which are handled
 * identically; all other codes are ignored.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class InstalledRefreshHandler extends Handler {

  final FragmentInstalled installed;

  InstalledRefreshHandler(final FragmentInstalled installed) {

    this.installed = installed;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 102:
        this.installed.reloadApps();
        break;
      case 103:
        this.installed.reloadApps();
        break;
    }
  }
}
