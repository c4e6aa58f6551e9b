package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Code 102 (the fragment's coalesced refresh) reloads the download list; other codes are ignored.
 */
class AppDownloadHandler extends Handler {

  final FragmentAppDownload download;

  AppDownloadHandler(final FragmentAppDownload download) {

    this.download = download;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 102:
        this.download.loadApps();
        break;
    }
  }
}
