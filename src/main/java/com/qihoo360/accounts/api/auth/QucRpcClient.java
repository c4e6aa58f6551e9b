/*
 * Runs a generic API call in the background and hands the outcome to an RpcListener on the thread
 * of the given Looper. callWithOptions checks the network first and then the feature flag. If
 * either check fails, it posts an error Message straight to the handler and makes no request.
 * Otherwise it starts a QucRpcTask, which later posts a success or error Message to the same
 * handler, and handleMessage turns that into onRpcSuccess or onRpcError.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.api.ApiConstants.ApiResponse;
import com.qihoo360.accounts.api.auth.listener.RpcListener;
import com.qihoo360.accounts.api.auth.client.AuthClient;
import com.qihoo360.accounts.api.auth.client.HeadShotUploadRequest;
import com.qihoo360.accounts.api.auth.response.TypedResponse;
import com.qihoo360.accounts.api.util.FeatureFlags;
import com.zenlalio.android.gamecenter.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class QucRpcClient {
    private final static String TAG = "ACCOUNT.QucRpc";

    private final Context context;
    private final AuthClient config;
    private final RpcListener callback;
    /**
     * Package-visible so QucRpcTask can post its results here; every listener call is made from
     * this handler, on the Looper given to the constructor.
     */
    final RpcHandler handler;

    /**
     * QucRpcTask posts the literal values 0 and 1 instead of these constants, so changing either
     * value breaks dispatch.
     */
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_ERROR = 1;

    public QucRpcClient(Context context,
            AuthClient config, Looper looper, RpcListener listener) {
        this.context = context;
        this.config = config;
        handler = new RpcHandler(looper);
        callback = listener;
    }

    /**
     * 请求其他平台资源, 不带额外选项
     */
    public final void call(String api, ArrayList<NameValuePair> list,
                           Map<String, String> headerData,
                           ApiResponse response) {
        // No header replacement list and no token, so the task sets no data key on the response.
        callWithOptions(api, list, headerData, null, response, null);
    }

    /**
     * 请求其他平台资源, 先检查网络和证书, 再异步发起请求
     */
    public final void callWithOptions(String api, List<? extends NameValuePair> list,
                                      Map<String, String> headerData,
                                      ArrayList<String> headReplaceData,
                                      ApiResponse response, String token) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // A String payload makes the handler pass a null response, e.g. no network gives
            // onRpcError(10001, 20100, text, null).
            handler.obtainMessage(MSG_ERROR, 10001,
                    20100, "网络异常，连接服务器时出错").sendToTarget();
            return;
        }
        if (!FeatureFlags.isEnabled()) {
            handler.obtainMessage(MSG_ERROR, 10002,
                    20012, "证书错误(手机当前时间错误，请调整手机时间)").sendToTarget();
            return;
        }
        // headerData goes both to the task, as common headers, and into the request object.
        QucRpcTask task = new QucRpcTask(this,context, headerData, new HeadShotUploadRequest(context,config,api,list,headerData),headReplaceData, response,token);
        task.execute();
    }

    class RpcHandler extends Handler {
        RpcHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message inputMessage) {
            switch (inputMessage.what) {
                case MSG_SUCCESS:
                    callback.onRpcSuccess((TypedResponse) inputMessage.obj);
                    break;
                case MSG_ERROR:
                    // The task attaches the TypedResponse itself after a failed parse or a
                    // non-zero errorCode; pre-checks and transport errors attach a String.
                    if (inputMessage.obj instanceof TypedResponse) {
                        TypedResponse data = (TypedResponse) inputMessage.obj;
                        callback.onRpcError(inputMessage.arg1, inputMessage.arg2,
                                data.errorMessage, data);
                    } else {
                        callback.onRpcError(inputMessage.arg1, inputMessage.arg2,
                                (String) inputMessage.obj, null);
                    }
                    break;
            }
            super.handleMessage(inputMessage);
        }

    }
}
