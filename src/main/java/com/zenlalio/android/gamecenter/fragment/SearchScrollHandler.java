/*
 * Defers search list redraws while reloadPending is true. Messages 100 and 110 both notify the
 * adapter when the flag is clear. Otherwise they repost themselves: 100 after 100 ms and 110 after
 * 300 ms.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class SearchScrollHandler extends Handler {

  final FragmentListAppForSearch searchList;

  SearchScrollHandler(final FragmentListAppForSearch searchList) {

    this.searchList = searchList;
  }

  @Override
  public void handleMessage(Message msg) {

    switch (msg.what) {
      case 100:

        if (this.searchList.adapter != null) {
          if (this.searchList.reloadPending == false) {
            this.searchList.adapter.notifyDataSetChanged();
          } else {

            // Postpone the refresh while the list is still scrolling
            this.removeMessages(100);
            this.sendMessageDelayed(this.obtainMessage(100),
                100);
          }
        }

        break;
      case 110:

        if (this.searchList.adapter != null) {
          if (this.searchList.reloadPending == false) {
            this.searchList.adapter.notifyDataSetChanged();
          } else {

            // This is the same postponing as code 100 but with a 300 ms delay; removing first
            // keeps a single 110 queued.
            this.removeMessages(110);
            this.sendMessageDelayed(this.obtainMessage(110),
                300);
          }
        }

        break;
    }
  }
}
