/*
 * Click listener that opens WebActivity from PromotionDetailActivity, passing the promotion's url
 * as the "url" extra.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.activity.WebActivity;

class WebLinkClickListener implements View.OnClickListener {

	final PromotionDetailActivity activity;
	
	WebLinkClickListener(PromotionDetailActivity the) {
		this.activity = the;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("url", activity.promotion.url);
		activity.startActivity(intent);
	}
}
