/*
 * Background POST task for RefreshUserClient. It turns a user-data reply into a LoginResult,
 * decides which Q and T credentials to keep, and posts the outcome to the client's handler as
 * message 0 (success), 1 (error) or 2 (notify).
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.model.LoginResult;
import com.qihoo360.accounts.api.auth.response.UserDataResponse;
import com.qihoo360.accounts.api.request.RequestCallback;
import com.qihoo360.accounts.api.request.wrapper.AsyncStringPostRequestWrapper;

import java.util.Map;

class RefreshUserTask extends AsyncStringPostRequestWrapper {

	final RefreshUserClient client;
	final boolean saveDisplayName;
	final String displayName;
	final String defaultQ;
	final String defaultT;

	RefreshUserTask(RefreshUserClient client, Context context, RequestCallback requestCallback,
			String q, String t, boolean saveDisplayName,
			String displayName) {
		super(context, requestCallback);
		this.client = client;
		this.defaultQ = q;
		this.defaultT = t;
		this.saveDisplayName = saveDisplayName;
		this.displayName = displayName;
	}

	@Override
	protected void onSuccess(final String rsp) {
		UserDataResponse response = new UserDataResponse();
		if (response.parse(rsp) && response.errorCode == 0) {
			String srvQ;
			String srvT;
			Map<String, String> headers = getResponseHeaders();
			// A missing header becomes an empty string, which triggers the fallback below.
			srvQ = headers != null && headers.containsKey("Q") ? headers
					.get("Q") : "";
			srvT = headers != null && headers.containsKey("T") ? headers
					.get("T") : "";
			// 响应头中没有Q,T时, 先取返回数据中的Q,T, 仍没有则沿用请求时的Q,T
			if ((TextUtils.isEmpty(srvQ) || TextUtils.isEmpty(srvT))
					&& response.data != null) {
				// Q and T are replaced as a pair, e.g. a Q header with no T header gives the
				// body's authQ and authT, and if the body lacks either, the request's q and t.
				srvQ = response.data.authQ;
				srvT = response.data.authT;
				if (TextUtils.isEmpty(srvQ) || TextUtils.isEmpty(srvT)) {
					srvQ = defaultQ;
					srvT = defaultT;
				}
			}
			// A reply with no user id counts as failure even with errorCode 0, reported as
			// 10002/20002 with no message.
			if (response.data == null || TextUtils.isEmpty(response.data.userId)) {
				client.handler.obtainMessage(1,
						10002,
						20002, null).sendToTarget();
			} else {
				final LoginResult result = new LoginResult();
				result.nickname = response.data.nickname;
				result.avatarUrl = response.data.avatarUrl;
				// Only refreshUserWithId asks to keep the display name; otherwise account stays
				// unset.
				if (saveDisplayName) {
					result.account = displayName;
				}
				result.userId = response.data.userId;
				result.authQ = srvQ;
				result.authT = srvT;
				result.userName = response.data.userName;
				result.avatarUrl = response.data.avatarUrl;
				result.avatarFlag = response.data.avatarFlag != 0;
				result.loginEmail = response.data.loginEmail;
				result.mobileZone = response.data.secMobile.zone;
				result.mobileNumber = response.data.secMobile.number;
				result.email = response.data.email;
				result.extraData = response.data.extraData;
				client.handler.obtainMessage(0, result)
						.sendToTarget();
			}
		} else if (response != null
				&& response.errorCode == 1042) {
			// errorCode 1042 goes to onRefreshNotify with the server message instead of to
			// onRefreshError.
			String errMsg = response != null
					&& !TextUtils.isEmpty(response.errorMessage) ? response.errorMessage
					: null;
			client.handler.obtainMessage(2, errMsg)
					.sendToTarget();
		} else {
			int error = response != null ? response.errorCode : 0;
			String errMsg = response != null
					&& !TextUtils.isEmpty(response.errorMessage) ? response.errorMessage
					: null;
			client.handler.obtainMessage(1,
					10000, error, errMsg).sendToTarget();
		}
	}

	@Override
	public void onError(int error) {
		// Transport failures report 10001 with the low-level code and no message.
		client.handler.obtainMessage(1,
				10001, error, null).sendToTarget();
	}
}
