/*
 * Broadcast receiver that, on any intent it receives, makes the owning PromotionDetailActivity
 * refresh by calling onChange(true) on its observer.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PromotionDetailReceiver extends BroadcastReceiver {

	final PromotionDetailActivity activity;
	
	PromotionDetailReceiver(PromotionDetailActivity the) {
		this.activity = the;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.observer.onChange(true);
	}

}
