/*
 * Turns the outcome of a paged strategy list request into messages for the list screen's handler.
 * Code 101 carries the received items in `msg.obj`, 102 marks an empty result and 103 an error.
 * Only the list data of `onSuccess` is forwarded; the version, last-page flag, keys and page info
 * are dropped.
 */
package com.zenlalio.android.gamecenter.fragment.res;

import android.os.Message;
import android.util.Log;

import com.zendalia.data.content.raw.info.HjInfoListItem;

import java.util.List;

class StrategyListCallback implements com.zendalia.data.content.raw.callback.PagedListCallback<HjInfoListItem> {

	final ActivityHjResList activity;

	StrategyListCallback(ActivityHjResList activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int http_status, int err_code, String err_mesg) {
		Log.w("oyj", "requestStrategyList-onFailed httpStatusCode = "
				+ http_status + ";errorCode = " + err_code + ";errorMessage = "
				+ err_mesg);
		Message msg = new Message();
		msg.what = 103;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onEmpty() {
		Log.w("oyj", "requestStrategyList::onEmpty~~~~~~");
		Message msg = new Message();
		msg.what = 102;
		activity.handler.sendMessage(msg);

	}

	@Override
	public void onSuccess(long serverVersion, boolean isLast,
			List<String> attachedKeys, com.zendalia.data.content.raw.info.ListInfo pageInf,
			List<HjInfoListItem> listData) {
		// The news list callback uses 104 to 106 on the same handler, so these codes tell the
		// strategy results apart.
		Message msg = new Message();
		msg.what = 101;
		msg.obj = listData;
		activity.handler.sendMessage(msg);
	}

}
