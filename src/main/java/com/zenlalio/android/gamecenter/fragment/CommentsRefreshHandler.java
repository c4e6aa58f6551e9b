/*
 * On any message, shows the comments list footer unless the fragment has marked that the end of
 * the comments was reached; the message contents are never read.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class CommentsRefreshHandler extends Handler {

  final FragmentListComments comments;

  CommentsRefreshHandler(final FragmentListComments comments) {

    this.comments = comments;
  }

  @Override
  public void handleMessage(Message msg) {

    if (this.comments.endReached == false) {
      this.comments.adapter.showFooter();
    }
  }
}
