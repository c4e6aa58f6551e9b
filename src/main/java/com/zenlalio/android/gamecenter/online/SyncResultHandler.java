/*
 * Sends the HTTP results that arrive as message code 1 back into SyncService, and ignores messages
 * with any other what value. The message object is an HttpManager.HttpRequest whose errorCode
 * chooses the branch. For ordinary responses, errorCode also picks the entry of
 * service.requestTags that is passed, with the string result, to service.handleResponse. Code 101
 * instead rebuilds the hot-key table through the content resolver on a background thread. Null or
 * empty results and unlisted codes are dropped without any callback.
 */
package com.zenlalio.android.gamecenter.online;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlalio.android.gamecenter.provider.HotKeyContract;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;

import java.util.ArrayList;

/**
 * SyncService的onHandler方法,请求服务器后，处理结果
 *
 */
class SyncResultHandler extends Handler {
	final SyncService service;

	SyncResultHandler(SyncService service) {
		this.service = service;
	}


	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			HttpManager.HttpRequest paramMessage = (HttpManager.HttpRequest) msg.obj;
			switch (paramMessage.errorCode) {
			default:
				break;
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 8:
			case 9:
			case 11:
				String str1 = (String) paramMessage.result;
				if (TextUtils.isEmpty(str1))
					break;			
				// errorCode doubles as the index into requestTags, so each listed code needs a
				// matching entry; for errorCode 3 the call receives requestTags[3] and the
				// response text.
				this.service.handleResponse(this.service.requestTags[paramMessage.errorCode], str1);
				break;
			case 7:
				String str4 = (String) paramMessage.result;
				if (TextUtils.isEmpty(str4)){
					break;
				}
				this.service.handleResponse(this.service.requestTags[paramMessage.errorCode], str4);

				break;
			case 101:
				final String resultSuggest = (String) paramMessage.result;
				if (TextUtils.isEmpty(resultSuggest)) {
					break;
				}
				// Parsing and inserting run on a separate thread; the existing hot keys are
				// replaced and the suggestion date saved only when parsing yields items.
				new Thread(new Runnable() {
					public void run() {
						HotKeyParser localHotKeyParser = new HotKeyParser();
						ArrayList mArrayList = localHotKeyParser
								.parserXML(resultSuggest);
						if ((mArrayList == null) || (mArrayList.size() <= 0))
							return;
						// A null selection removes every existing hot key before the parsed items
						// are inserted.
						service.getContentResolver().delete(
								HotKeyContract.HotKeyColumns.CONTENT_URI, null, null);
						int k = mArrayList.size();
						for (int m = 0;; m++) {
							if (m >= k) {
								// The suggestion date is written only after the loop has inserted
								// all k items, each under its own _id.
								PreferenceUtil.putLong(service, "search_suggest_date",
										System.currentTimeMillis());
								return;
							}
							HotKeyInfo localHotKeyInfo = (HotKeyInfo) mArrayList
									.get(m);
							ContentValues localContentValues = new ContentValues();
							localContentValues.put("tagname",
									localHotKeyInfo.getTagName());
							localContentValues.put("keywords",
									localHotKeyInfo.getKeywords());
							localContentValues.put("_id",
									Integer.valueOf(localHotKeyInfo.getId()));
							service.getContentResolver().insert(
									HotKeyContract.HotKeyColumns.CONTENT_URI,
									localContentValues);
						}
					}
				}).start();
				break;
			case 10:
				String resultSearch = (String) paramMessage.result;
				if (TextUtils.isEmpty(resultSearch)){
					break;
				}
				this.service.handleResponse(this.service.requestTags[paramMessage.errorCode], resultSearch);
			}
		}
	}
}
