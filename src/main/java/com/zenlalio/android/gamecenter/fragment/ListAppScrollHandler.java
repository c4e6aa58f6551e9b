/*
 * Coalesces app list refreshes. Message 100 redraws the adapter only while the list is not
 * scrolling and otherwise reposts itself. Message 110 calls notifyListChanged on the fragment.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class ListAppScrollHandler extends Handler {

  final FragmentListApp listApp;

  ListAppScrollHandler(final FragmentListApp listApp) {

    this.listApp = listApp;
  }

  @Override
  public void handleMessage(Message msg) {

    switch (msg.what) {
      case 100:

        if (this.listApp.adapter != null) {
          if (this.listApp.isScrolling == false) {
            this.listApp.adapter.notifyDataSetChanged();
          } else {

            // Postpone the refresh while the list is still scrolling
            this.removeMessages(100);
            // The retry is posted 100 ms later and repeats until isScrolling is false; the removal
            // above keeps at most one 100 queued.
            this.sendMessageDelayed(this.obtainMessage(100), 100);
          }
        }

        break;

      case 110:

        this.listApp.notifyListChanged();

        break;
    }
  }
}
