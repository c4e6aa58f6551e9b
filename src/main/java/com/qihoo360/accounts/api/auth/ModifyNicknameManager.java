/*
 * Changes the signed-in user's nickname and reports success or failure to a ModifyNicknameListener
 * on the looper passed in. modifyNickname runs its local checks, then hands a
 * ModifyNicknameRequest to a ModifyNicknameTask. The task posts what 0 or 1 back to
 * ModifyNicknameHandler, and those values must match MSG_SUCCESS and MSG_ERROR here.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.client.AuthClient;
import com.qihoo360.accounts.api.auth.client.ModifyNicknameRequest;
import com.qihoo360.accounts.api.auth.listener.ModifyNicknameListener;
import com.qihoo360.accounts.api.util.FeatureFlags;
import com.zenlalio.android.gamecenter.util.NetworkUtil;

/**
 *
 * 修改昵称
 */
public class ModifyNicknameManager {

    private static final String LOG_TAG = "ACCOUNT.ModifyNickname";

    private final Context context;

    private final AuthClient client;

    private final ModifyNicknameListener listener;

    /**
     * Package-private so ModifyNicknameTask can post to it.
     */
    final ModifyNicknameHandler handler;
    /**
     * 成功的消息
     */
    private static final int MSG_SUCCESS = 0;

    /**
     * 失败
     */
    private static final int MSG_ERROR = 1;

    public ModifyNicknameManager(Context context, AuthClient client, Looper looper,
            ModifyNicknameListener listener) {
        this.context = context;
        this.client = client;
        this.handler = new ModifyNicknameHandler(looper);
        this.listener = listener;
    }

    /**
     * 修改昵称
     * @param authQ 密文
     * @param authT token
     * @param nickName 新昵称
     * */
    public final void modifyNickname(String authQ, String authT, String nickName) {

        // Trimming comes first, so a null nickName throws NullPointerException on the caller's
        // thread and a blank one is rejected as (10002, 20015). The trimmed value is the one sent.
        final String nickNameKey = nickName.trim();

        if (!NetworkUtil.isNetworkAvailable(context)) {
            handler.obtainMessage(MSG_ERROR, 10001, 20100).sendToTarget();
            return;
        }

        if (TextUtils.isEmpty(nickNameKey)) {
            handler.obtainMessage(MSG_ERROR, 10002, 20015).sendToTarget();
            return;
        }

        if (!FeatureFlags.isEnabled()) {
            handler.obtainMessage(MSG_ERROR, 10002, 20012).sendToTarget();
            return;
        }
        // authQ and authT are not checked here; the request receives them as given.
        ModifyNicknameRequest callback = new ModifyNicknameRequest(context, client, authQ, authT, nickNameKey);
        new ModifyNicknameTask(ModifyNicknameManager.this, context, callback).execute();
    }

    class ModifyNicknameHandler extends Handler {

        ModifyNicknameHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    // The posted response object is ignored; success carries no data to the
                    // listener.
                    listener.onModifyNicknameSuccess();
                    break;

                case MSG_ERROR:
                    String errorMessage = null;
                    // Only String payloads become the message. Local-check failures post no obj,
                    // so the listener then gets null.
                    if (msg.obj != null && msg.obj instanceof String) {
                        errorMessage = (String) msg.obj;
                    }
                    listener.onModifyNicknameError(msg.arg1, msg.arg2, errorMessage);
                    break;

            }
            super.handleMessage(msg);
        }

    }

}
