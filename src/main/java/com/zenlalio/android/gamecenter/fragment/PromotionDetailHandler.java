/*
 * Dispatches promotion detail messages to the fragment: code 0 goes to handleJoinResponse and code
 * 1 to handleDetailResponse; any other code is ignored.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class PromotionDetailHandler extends Handler {
  PromotionDetailHandler(FragmentPromotionDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentPromotionDetail fragment;

  @Override
  public void handleMessage(Message message) {
    // Both fragment methods receive the whole Message and read its fields themselves.
    switch (message.what) {
      case 0: {
        this.fragment.handleJoinResponse(message);
        break;
      }
      case 1: {
        this.fragment.handleDetailResponse(message);
        break;
      }
    }
  }
}
