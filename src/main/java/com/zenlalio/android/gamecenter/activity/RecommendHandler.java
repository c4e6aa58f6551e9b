/*
 * Passes message 1 to the recommend screen's handleDataLoaded. Every other code is dropped.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.Handler;
import android.os.Message;

class RecommendHandler extends Handler {

	final ActivityRecommend recommend;

	RecommendHandler(ActivityRecommend recommend) {
		this.recommend = recommend;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			recommend.handleDataLoaded(message);
		}
	}
}
