/*
 * Parses the server reply to a head-shot upload and forwards the result to the owning
 * HeadShotUploadManager's handler, as what 0 on success or what 1 on failure.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.response.TypedResponse;
import com.qihoo360.accounts.api.ApiConstants.ApiResponse;
import com.qihoo360.accounts.api.request.RequestCallback;
import com.qihoo360.accounts.api.request.wrapper.AsyncUploadFileRequestWrapper;

import java.io.DataInputStream;
import java.util.Map;

class HeadShotUploadTask extends AsyncUploadFileRequestWrapper {

    final HeadShotUploadManager uploader;

    HeadShotUploadTask(HeadShotUploadManager uploader, Context ctx, Map params, DataInputStream inputStream, String fileName, RequestCallback callback) {
        super(ctx, params, inputStream, fileName, callback);
        this.uploader = uploader;
    }

    @Override
    protected void onSuccess(String response) {
        TypedResponse baseResponse = new TypedResponse(ApiResponse.RESPONSE_STRING);
        baseResponse.setDataKey("head_shot");
        // Headers are attached before parse so that, on success, the manager's handler can read
        // the fresh Q and T from getParams().
        baseResponse.setParams(getResponseHeaders());
        // A parse failure and a nonzero errorCode are both reported as (10000, errorCode) with the
        // response object attached; the handler takes errorMessage from it.
        if (!baseResponse.parse(response) || baseResponse.errorCode != 0) {
            int errorCode = baseResponse != null ? baseResponse.errorCode : 0;
            uploader.handler.obtainMessage(1, 10000, errorCode, baseResponse).sendToTarget();
            return;
        }

        uploader.handler.obtainMessage(0, baseResponse).sendToTarget();
    }

    @Override
    public void onError(int errorCode) {
        // Transport failures use arg1 10001, pass the wrapper's error code as arg2 and attach a
        // fixed message string.
        uploader.handler.obtainMessage(1, 10001, errorCode, "请求异常").sendToTarget();
    }
}
