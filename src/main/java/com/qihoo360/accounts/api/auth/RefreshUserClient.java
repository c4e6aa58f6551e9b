/*
 * Refreshes the signed-in user's profile from the Q and T credentials and reports through a
 * RefreshUserListener on the given Looper's thread. doRefresh checks the network first. It then
 * checks the display name, but only when that name must be saved, and then the feature flag. At
 * the first failed check it posts an error Message and stops. Otherwise it builds a
 * RefreshUserRequest and starts a RefreshUserTask, which posts success, error or notify messages
 * back to this handler for onRefreshSuccess, onRefreshError and onRefreshNotify.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.listener.RefreshUserListener;
import com.qihoo360.accounts.api.auth.model.LoginResult;
import com.qihoo360.accounts.api.auth.client.AuthClient;
import com.qihoo360.accounts.api.auth.request.RefreshUserRequest;
import com.qihoo360.accounts.api.util.FeatureFlags;
import com.zenlalio.android.gamecenter.util.NetworkUtil;

import java.util.Set;

public class RefreshUserClient {

	private final static String TAG = "ACCOUNT.RefreshUser";

	/**
	 * RefreshUserTask posts the literal values 0, 1 and 2, so these constants must keep those
	 * values.
	 */
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_ERROR = 1;
	private static final int MSG_NOTIFY = 2;

	private final Context context;
	private final AuthClient config;
	private final RefreshUserListener callback;
	final RefreshHandler handler;

	/**
	 * When non-empty at refresh time, the request is built with this user name as an extra
	 * argument; it stays set for later refreshes.
	 */
	private String userName = null;
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public RefreshUserClient(Context context, AuthClient config, Looper looper,
			RefreshUserListener listener) {
		this.context = context;
		this.config = config;
		handler = new RefreshHandler(looper);
		callback = listener;
	}


	public final void refreshUser(String q, String t, Set<String> extraFields,
								 String service2Request) {
		// The empty display name passes validation because saveDisplayName is false here.
		doRefresh("", q, t, extraFields, service2Request, false);
	}

	public final void refreshUserWithId(String displayName,
										  String q, String t, Set<String> extraFields,
										  String service2Request) {
		doRefresh(displayName, q, t, extraFields, service2Request, true);
	}

	private final void doRefresh(String displayName,
			String q, String t, Set<String> extraFields,
			String service2Request, boolean saveDisplayName) {
		// displayName must not be null; after the trim, a name made only of spaces fails the check
		// below.
		displayName = displayName.trim();

		// validation
		if (!NetworkUtil.isNetworkAvailable(context)) {
			// No String is attached, so onRefreshError receives a null message.
			handler.obtainMessage(MSG_ERROR, 10001,
					20100).sendToTarget();
			return;
		}


		if (saveDisplayName && TextUtils.isEmpty(displayName)) {
			handler.obtainMessage(MSG_ERROR, 10002,
					20015)
					.sendToTarget();
			return;
		}
		if (!FeatureFlags.isEnabled()) {
			if (callback != null)
				handler.obtainMessage(MSG_ERROR, 10002,
						20012).sendToTarget();
			return;
		}
		RefreshUserRequest request;
		if (!TextUtils.isEmpty(userName)) {
			request = new RefreshUserRequest(context, config, q, t,
					extraFields, service2Request,userName);
		}else {
			request = new RefreshUserRequest(context, config, q, t,
					extraFields, service2Request);
		}

		// launch task
		RefreshUserTask task = new RefreshUserTask(this, context,request,q,t,saveDisplayName,displayName);
		task.execute();
	}

	

	class RefreshHandler extends Handler {
		RefreshHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message inputMessage) {
			switch (inputMessage.what) {
			case MSG_SUCCESS:
				callback.onRefreshSuccess((LoginResult) inputMessage.obj);
				break;
			case MSG_ERROR:
				// Only String payloads become the message; any other obj is passed on as null.
				String errMsg = null;
				if (inputMessage.obj != null
						&& inputMessage.obj instanceof String)
					errMsg = (String) inputMessage.obj;
				callback.onRefreshError(inputMessage.arg1, inputMessage.arg2, errMsg);
				break;
			case MSG_NOTIFY:
				callback.onRefreshNotify((String)inputMessage.obj);
				break;
			}
			super.handleMessage(inputMessage);
		}
	}
}
