/*
 * Message 100 refreshes the recommend list, waiting while the screen is busy, and message 110
 * reloads it.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.Handler;
import android.os.Message;

class RecommendRefreshHandler extends Handler {

	final ActivityRecommend recommend;

	RecommendRefreshHandler(ActivityRecommend recommend) {
		this.recommend = recommend;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 100:
			if (recommend.adapter != null) {
				// While busy, retry the refresh a little later
				if (!recommend.isBusy)
					recommend.adapter.notifyDataSetChanged();
				else {
					// Removing pending 100s first keeps at most one retry queued, so the check
					// repeats every 100 ms until isBusy clears.
					removeMessages(100);
					sendMessageDelayed(obtainMessage(100), 100L);
				}
			}
			break;
		case 110:
			recommend.reload();
			break;
		}
	}
}
