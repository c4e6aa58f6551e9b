/*
 * Asks the server to send an account activation email for a user name and reports the result
 * through a SendActiveEmailListener on the given Looper's thread. sendActiveEmail checks the
 * network, then the user name, then the feature flag. At the first failure it posts an error
 * Message and stops. Otherwise it starts a SendActiveEmailTask, which posts its outcome back to
 * this handler.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.listener.SendActiveEmailListener;
import com.qihoo360.accounts.api.auth.client.AuthClient;
import com.qihoo360.accounts.api.auth.request.SendActiveEmailRequest;
import com.qihoo360.accounts.api.util.FeatureFlags;
import com.zenlalio.android.gamecenter.util.NetworkUtil;

public class SendActiveEmailClient {
	private final static String TAG = "ACCOUNT.SendActiveEmail";

	private static final int MSG_SUCCESS = 0;
	private static final int MSG_ERROR = 1;

	private final Context context;
	private final AuthClient config;
	private final SendActiveEmailListener callback;
	final SendActiveEmailHandler handler;

	public SendActiveEmailClient(Context context, AuthClient config,
			Looper looper, SendActiveEmailListener listener) {
		this.context = context;
		this.config = config;
		handler = new SendActiveEmailHandler(looper);
		callback = listener;
	}

	public final void sendActiveEmail(String username, String email) {
		// username must not be null; a blank name after trimming is rejected with 10002/20015, but
		// only once the network check has passed.
		username = username.trim();

		// validation
		if (!NetworkUtil.isNetworkAvailable(context)) {
			handler.obtainMessage(MSG_ERROR, 10001,
					20100).sendToTarget();
			return;
		}
		if (TextUtils.isEmpty(username)) {
			handler.obtainMessage(MSG_ERROR, 10002,
					20015)
					.sendToTarget();
			return;
		}
		if (!FeatureFlags.isEnabled()) {
			handler.obtainMessage(MSG_ERROR, 10002,
					20012).sendToTarget();
			return;
		}
		// launch task
		SendActiveEmailTask task = new SendActiveEmailTask(this, context,
				new SendActiveEmailRequest(context, config, username, "", email));
		task.execute();
	}

	class SendActiveEmailHandler extends Handler {
		SendActiveEmailHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message inputMessage) {
			switch (inputMessage.what) {
			case MSG_SUCCESS:
				// The response headers the task attaches to a success message are not passed to
				// the listener.
				callback.onSendSuccess();
				break;
			case MSG_ERROR:
				String errMsg = null;
				if (inputMessage.obj != null
						&& inputMessage.obj instanceof String)
					errMsg = (String) inputMessage.obj;
				callback.onSendError(inputMessage.arg1, inputMessage.arg2, errMsg);
				break;
			}
			super.handleMessage(inputMessage);
		}
	}
}
