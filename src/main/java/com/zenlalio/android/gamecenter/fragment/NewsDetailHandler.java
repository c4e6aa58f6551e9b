/*
 * Switches the news detail fragment's views between the loaded page and the retry layout. The
 * detail request callbacks drive it, sending code 1 on success and code 2 on failure.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class NewsDetailHandler extends Handler {
  NewsDetailHandler(FragmentNewsDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentNewsDetail fragment;

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 1: {
        this.fragment.retryLayout.setVisibility(View.GONE);
        this.fragment.emptyText.setVisibility(View.GONE);
        this.fragment.loadingView3.setVisibility(View.GONE);
        this.fragment.contentContainer.setVisibility(View.VISIBLE);

        // Renders the HTML held in fragment.content, which the callback stores before it sends
        // code 1.
        this.fragment.webView.loadDataWithBaseURL("", this.fragment.content, "text/html", "utf-8", "");
        // retryCount grows by 200 per success only while it is below 300, so from 0 it goes to
        // 200, then to 400, and then stays.
        if (this.fragment.retryCount < 300) {
          this.fragment.retryCount += 200;
        }
        break;
      }
      // On failure the content, empty and loading views are hidden and only the retry layout is
      // shown.
      case 2:
        this.fragment.contentContainer.setVisibility(View.GONE);
        this.fragment.retryLayout.setVisibility(View.VISIBLE);
        this.fragment.emptyText.setVisibility(View.GONE);
        this.fragment.loadingView3.setVisibility(View.GONE);
        break;
    }
  }
}
