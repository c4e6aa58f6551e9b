/*
 * Changes an account's password and reports to a ModifyPwdListener on the given looper.
 * modifyPassword checks its input locally, then runs a ModifyPwdTask with a ModifyPwdRequest. The
 * task posts to ModifyPwdHandler either what 0 with the response headers or what 1 with error
 * codes. On success the handler hands the new Q and T from those headers to the listener.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.client.AuthClient;
import com.qihoo360.accounts.api.auth.client.ModifyPwdRequest;
import com.qihoo360.accounts.api.auth.listener.ModifyPwdListener;
import com.qihoo360.accounts.api.util.FeatureFlags;
import com.zenlalio.android.gamecenter.util.NetworkUtil;

import java.util.Map;

/**
 *
 * 修改密码
 */
public class ModifyPwdManager {

    private static final String LOG_TAG = "ACCOUNT.ModifyPwd";

    private final Context context;

    private final AuthClient client;

    private final ModifyPwdListener listener;

    /**
     * Package-private so ModifyPwdTask can post its results here.
     */
    final ModifyPwdHandler handler;
    /**
     * 成功的消息
     */
    private static final int MSG_SUCCESS = 0;

    /**
     * 失败
     */
    private static final int MSG_ERROR = 1;

    public ModifyPwdManager(Context context, AuthClient client, Looper looper,
            ModifyPwdListener listener) {
        this.context = context;
        this.client = client;
        this.handler = new ModifyPwdHandler(looper);
        this.listener = listener;
    }

    /**
     * 修改登陆密码
     * @param account email或者phone
     * @param password 密码
     * @param password1 新密码
     * */
    public final void modifyPassword(String account, String password, String password1) {

        // account is trimmed before the checks, so a null account throws NullPointerException on
        // the caller's thread. password and password1 are only checked for emptiness, not trimmed.
        // The account is sent in its trimmed form.
        final String accountKey = account.trim();

        // The network comes first, so empty fields while offline report (10001, 20100).
        if (!NetworkUtil.isNetworkAvailable(context)) {
            handler.obtainMessage(MSG_ERROR, 10001, 20100).sendToTarget();
            return;
        }

        if (TextUtils.isEmpty(accountKey) || TextUtils.isEmpty(password) || TextUtils.isEmpty(password1)) {
            handler.obtainMessage(MSG_ERROR, 10002, 20015).sendToTarget();
            return;
        }

        if (!FeatureFlags.isEnabled()) {
            handler.obtainMessage(MSG_ERROR, 10002, 20012).sendToTarget();
            return;
        }
        ModifyPwdRequest callback = new ModifyPwdRequest(context, client, accountKey, password, password1);
        new ModifyPwdTask(ModifyPwdManager.this, context, callback).execute();
    }

    class ModifyPwdHandler extends Handler {

        ModifyPwdHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    // The header map may be null, in which case both tokens stay null.
                    Map<String, String> resultMap = (Map<String, String>)msg.obj;
                    // 密文
                    String q = null;
                    if (resultMap != null && resultMap.containsKey("Q")) {
                        q = resultMap.get("Q");
                    }

                    // token
                    String t = null;
                    if (resultMap != null && resultMap.containsKey("T")) {
                        t = resultMap.get("T");
                    }
                    // A missing Q or T reaches the listener as null, not as an empty string.
                    listener.onModifyPwdSuccess(q, t);
                    break;

                case MSG_ERROR:
                    String errorMessage = null;
                    // Only String payloads become the message. Local-check failures carry none, so
                    // the listener gets null.
                    if (msg.obj != null && msg.obj instanceof String) {
                        errorMessage = (String) msg.obj;
                    }
                    listener.onModifyPwdError(msg.arg1, msg.arg2, errorMessage);
                    break;

            }
            super.handleMessage(msg);
        }

    }

}
