/*
 * Opens the VpiDetailApp screen for the gift's app, passing the fragment's app object as the
 * extra_app extra and starting it through the fragment.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.view.View;

class GiftDetailOpenAppClickListener implements View.OnClickListener {

  final FragmentGiftDetail giftDetail;

  GiftDetailOpenAppClickListener(final FragmentGiftDetail giftDetail) {

    this.giftDetail = giftDetail;
  }

  @Override
  public void onClick(View v) {

    final Intent intent = new Intent();

    intent.setClassName(giftDetail.hostActivity, VpiDetailApp.class.getName());

    intent.putExtra("extra_app", giftDetail.app);

    giftDetail.startActivity(intent);
  }
}
