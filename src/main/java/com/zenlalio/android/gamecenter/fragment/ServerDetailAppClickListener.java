/*
 * Opens VpiDetailApp for the server detail fragment's appInfo on click, passing only that object
 * under "extra_app".
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.view.View;

class ServerDetailAppClickListener implements View.OnClickListener {
  ServerDetailAppClickListener(FragmentServerDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentServerDetail fragment;

  @Override
  public void onClick(View view) {
    Intent intent = new Intent();
    intent.setClassName(this.fragment.hostActivity, VpiDetailApp.class.getName());
    intent.putExtra("extra_app", this.fragment.appInfo);
    this.fragment.startActivity(intent);
  }

}
