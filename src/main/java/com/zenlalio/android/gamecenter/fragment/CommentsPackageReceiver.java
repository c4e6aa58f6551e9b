/*
 * Reacts to package install and removal broadcasts for the app whose comments are shown. It
 * updates that app's status, refreshes the add-comment button, resets the list state and calls
 * loadComments again.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlalio.android.gamecenter.util.StringUtil;

class CommentsPackageReceiver extends BroadcastReceiver {

  final FragmentListComments comments;

  CommentsPackageReceiver(final FragmentListComments comments) {

    this.comments = comments;
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    final String action = intent.getAction();

    // Broadcasts with any other action fall through with no effect.
    if (action.equals("android.intent.action.PACKAGE_ADDED")
        || action.equals("android.intent.action.PACKAGE_REMOVED")) {
      final String packageName = intent.getData().getEncodedSchemeSpecificPart();

      // Only the package that matches the shown app triggers anything; broadcasts for other
      // packages are ignored.
      if (StringUtil.isEqual(packageName, this.comments.appDetail.packageName)) {

        // Status becomes 0 after removal and 1 after install, and it is set before the button
        // update runs.
        if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
          this.comments.appDetail.status = 0;
        } else {
          this.comments.appDetail.status = 1;
        }

        this.comments.updateAddCommentButton();

        if (this.comments.endReached == true) {
          this.comments.endReached = false;
        }

        // endReached, the adapter and commentCount are all reset before loadComments, so the
        // reload runs against a fresh list state.
        this.comments.adapter = null;
        this.comments.commentCount = 0;

        this.comments.loadComments();
      }
    }
  }
}
