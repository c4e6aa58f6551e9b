/*
 * Parses the reply to a nickname change and posts the outcome to ModifyNicknameManager's handler.
 * On success it posts what 0. On failure it posts what 1 with (10000, server code) or (10001,
 * transport code).
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.response.BaseResponse;
import com.qihoo360.accounts.api.request.RequestCallback;
import com.qihoo360.accounts.api.request.wrapper.AsyncStringPostRequestWrapper;

class ModifyNicknameTask extends AsyncStringPostRequestWrapper {
    final ModifyNicknameManager manager;

    ModifyNicknameTask(ModifyNicknameManager manager, Context ctx, RequestCallback callback) {
        super(ctx, callback);
        this.manager = manager;
    }

    @Override
    protected void onSuccess(String response) {
        BaseResponse baseResponse = new BaseResponse();
        if (!baseResponse.parse(response) || baseResponse.errorCode != 0) {
            int errorCode = baseResponse != null ? baseResponse.errorCode : 0;
            // An empty server message is replaced by null, so the listener sees either real text
            // or null.
            String errorMessage = baseResponse != null && !TextUtils.isEmpty(baseResponse.errorMessage) ? baseResponse.errorMessage : null;
            manager.handler.obtainMessage(1, 10000, errorCode, errorMessage).sendToTarget();
            return;
        }

        // The handler does not read this object; posting it only signals success.
        manager.handler.obtainMessage(0, baseResponse).sendToTarget();
    }

    @Override
    public void onError(int errorCode) {
        manager.handler.obtainMessage(1, 10001, errorCode, null).sendToTarget();
    }
}
