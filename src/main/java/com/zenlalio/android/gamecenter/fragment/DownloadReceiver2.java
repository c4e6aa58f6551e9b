/*
 * Reloads the download fragment's app list on every broadcast it receives, without looking at the
 * intent's action or data.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadReceiver2 extends BroadcastReceiver {

  final FragmentAppDownload download;

  DownloadReceiver2(final FragmentAppDownload download) {

    this.download = download;
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    this.download.loadApps();
  }
}
