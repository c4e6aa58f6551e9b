/*
 * Click listener that consumes clicks and does nothing; the stored fragment reference is never
 * read.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

class MainNoopClickListener implements View.OnClickListener {

  final FragmentMain main;

  MainNoopClickListener(final FragmentMain main) {

    this.main = main;
  }

  @Override
  public void onClick(View v) {

    return;
  }
}
