/*
 * Refreshes the recommend list on any broadcast by telling its adapter that the data changed. A
 * broadcast that arrives before the adapter exists is ignored.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RecommendReceiver extends BroadcastReceiver {

	final ActivityRecommend recommend;

	RecommendReceiver(ActivityRecommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		if (recommend.adapter != null) {
			recommend.adapter.notifyDataSetChanged();
		}
	}
}
