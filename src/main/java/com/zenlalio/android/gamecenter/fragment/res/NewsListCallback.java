/*
 * Turns the outcome of a paged news list request into messages for the list screen's handler. Code
 * 104 carries the received items in `msg.obj`, 105 marks an empty result and 106 an error. The
 * server version, last-page flag, attached keys and page info passed to `onSuccess` are not
 * forwarded.
 */
package com.zenlalio.android.gamecenter.fragment.res;

import android.os.Message;
import android.util.Log;

import com.zendalia.data.content.raw.info.HjInfoListItem;

import java.util.List;

class NewsListCallback implements com.zendalia.data.content.raw.callback.PagedListCallback<HjInfoListItem> {

	final ActivityHjResList activity;

	NewsListCallback(ActivityHjResList activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int http_status, int err_code, String err_mesg) {
		Log.w("oyj", "requestNewsList-onFailed httpStatusCode = " + http_status
				+ ";errorCode = " + err_code + ";errorMessage = " + err_mesg);
		Message msg = new Message();
		msg.what = 106;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onEmpty() {
		Log.w("oyj", "requestNewsList::onEmpty~~~");
		Message msg = new Message();
		msg.what = 105;
		activity.handler.sendMessage(msg);

	}

	@Override
	public void onSuccess(long serverVersion, boolean isLast,
			List<String> attachedKeys, com.zendalia.data.content.raw.info.ListInfo pageInf,
			List<HjInfoListItem> listData) {
		// The strategy list callback posts 101 to 103 to the same handler, so these codes keep the
		// two feeds apart.
		Message msg = new Message();
		msg.what = 104;
		msg.obj = listData;
		activity.handler.sendMessage(msg);
	}

}
