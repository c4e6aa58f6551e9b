/*
 * Opens the VpiGuessLike screen from the main fragment on click and passes a fixed string under
 * the "label" extra.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.view.View;

class MainGuessLikeClickListener implements View.OnClickListener {
  MainGuessLikeClickListener(FragmentMain2 fragment) {
    this.fragment = fragment;
  }

  final FragmentMain2 fragment;

  @Override
  public void onClick(View v) {
    // The intent is built on the fragment's host activity but started through the fragment itself.
    Intent intent = new Intent(this.fragment.hostActivity, VpiGuessLike.class);
    intent.putExtra("label", "\u731c\u4f60\u559c\u6b22");
    this.fragment.startActivity(intent);
  }
}
