/*
 * Opens the VpiDetailApp screen for the app held by a news detail fragment. It passes the app's
 * id, title, install state, package name, size and version code as separate extras.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.view.View;

class NewsDetailAppClickListener implements View.OnClickListener {
  NewsDetailAppClickListener(FragmentNewsDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentNewsDetail fragment;

  @Override
  public void onClick(View v) {
    // When no app is set, a click does nothing.
    if (this.fragment.app != null) {
      Intent intent = new Intent();
      intent.setClassName(this.fragment.hostActivity, VpiDetailApp.class.getName());
      intent.putExtra("_id", this.fragment.app.id);
      intent.putExtra("title", this.fragment.app.title);

      intent.putExtra("installed", this.fragment.app.installed);
      intent.putExtra("pkgName", this.fragment.app.packageName);
      intent.putExtra("size", this.fragment.app.size);
      intent.putExtra("versionCode", this.fragment.app.versionCode);
      // The whole app object also goes under "extra_app", so its type must match one of Intent's
      // putExtra overloads.
      intent.putExtra("extra_app", this.fragment.app);

      this.fragment.startActivity(intent);
    }
  }
}
