/*
 * Holds back adapter refreshes on the main fragment while its header is visible. Each message
 * either reposts itself after a delay or, once headerVisible is false, calls notifyDataSetChanged
 * on recommendAdapter.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class MainRefreshHandler extends Handler {
  MainRefreshHandler(FragmentMain2 fragment) {
    this.fragment = fragment;
  }

  final FragmentMain2 fragment;

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 100: {
        // A null adapter drops the message with no retry.
        if (this.fragment.recommendAdapter != null) {
          if (this.fragment.headerVisible) {
            // Removing pending code 100 messages before reposting keeps at most one queued, so
            // repeated posts while the header shows become a single check every 100 ms.
            this.removeMessages(100);
            this.sendMessageDelayed(this.obtainMessage(100), 100);
          } else {
            this.fragment.recommendAdapter.notifyDataSetChanged();
          }
        }
        break;
      }
      case 110: {
        if (this.fragment.recommendAdapter != null) {
          if (this.fragment.headerVisible) {
            this.removeMessages(110);
            // Same as code 100, but it checks again every 300 ms.
            this.sendMessageDelayed(this.obtainMessage(110), 300);
          } else {
            this.fragment.recommendAdapter.notifyDataSetChanged();
          }
        }
        break;
      }
    }
  }
}
