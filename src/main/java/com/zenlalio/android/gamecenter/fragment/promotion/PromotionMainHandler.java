package com.zenlalio.android.gamecenter.fragment.promotion;

import android.os.Handler;
import android.os.Message;

/**
 * what 1 means loaded and what 0 means error (HttpManager); other values are ignored.
 */
class PromotionMainHandler extends Handler {
	
	final PromotionMain main;
	
	PromotionMainHandler(PromotionMain the) {
		main = the;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			main.handleLoadSuccess(msg);
			break;
		case 0:
			main.onLoadError(msg);
			break;
		}
	}
}
