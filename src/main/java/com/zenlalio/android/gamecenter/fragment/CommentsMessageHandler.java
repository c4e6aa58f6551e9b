/*
 * Routes messages posted to this handler back into the owning comments fragment on the handler's
 * thread, choosing the fragment method by the message's what code.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class CommentsMessageHandler extends Handler {

  final FragmentListComments comments;

  CommentsMessageHandler(final FragmentListComments comments) {

    this.comments = comments;
  }

  @Override
  public void handleMessage(Message msg) {

    // Only codes 0 and 1 are handled; any other what value is dropped silently.
    switch (msg.what) {
      case 0:
        comments.handleLoadError(msg);
        break;
      case 1:
        comments.handleResult(msg);
        break;
    }
  }
}
