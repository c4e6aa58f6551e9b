/*
 * Reloads the installed apps list on every broadcast it receives; the intent's action and data are
 * not checked.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InstalledPackageReceiver extends BroadcastReceiver {

  final FragmentInstalled installed;

  InstalledPackageReceiver(final FragmentInstalled installed) {

    this.installed = installed;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    this.installed.reloadApps();
  }
}
