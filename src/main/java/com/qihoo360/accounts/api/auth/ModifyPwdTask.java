/*
 * Parses the reply to a password change and posts it to ModifyPwdManager's handler. On success it
 * posts what 0 with the response header map, from which the handler reads the new Q and T. On
 * failure it posts what 1 with (10000, server code, message or null) or (10001, transport code).
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.response.BaseResponse;
import com.qihoo360.accounts.api.request.RequestCallback;
import com.qihoo360.accounts.api.request.wrapper.AsyncStringPostRequestWrapper;

import java.util.Map;

class ModifyPwdTask extends AsyncStringPostRequestWrapper {

    final ModifyPwdManager manager;

    ModifyPwdTask(ModifyPwdManager manager, Context ctx, RequestCallback callback) {
        super(ctx, callback);
        this.manager = manager;
    }

    @Override
    protected void onSuccess(String response) {
        BaseResponse baseResponse = new BaseResponse();
        if (!baseResponse.parse(response) || baseResponse.errorCode != 0) {
            int errorCode = baseResponse != null ? baseResponse.errorCode : 0;
            // Empty server messages become null.
            String errorMessage = baseResponse != null && !TextUtils.isEmpty(baseResponse.errorMessage) ? baseResponse.errorMessage : null;
            manager.handler.obtainMessage(1, 10000, errorCode, errorMessage).sendToTarget();
            return;
        }

        // The headers are passed on whole; the handler, not this task, picks out Q and T.
        Map<String, String> resultMap = super.getResponseHeaders();
        manager.handler.obtainMessage(0, resultMap).sendToTarget();
    }

    @Override
    public void onError(int errorCode) {
        manager.handler.obtainMessage(1, 10001, errorCode, null).sendToTarget();
    }
}
