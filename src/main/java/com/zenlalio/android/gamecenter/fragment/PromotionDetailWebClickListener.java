/*
 * Opens WebActivity on click and passes the promotion's url under the "url" extra.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.activity.WebActivity;

class PromotionDetailWebClickListener implements View.OnClickListener {
  PromotionDetailWebClickListener(FragmentPromotionDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentPromotionDetail fragment;

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(this.fragment.hostActivity, WebActivity.class);
    // fragment.promotion must be set before a click, since its url field is read directly.
    intent.putExtra("url", this.fragment.promotion.url);
    this.fragment.startActivity(intent);
  }
}
