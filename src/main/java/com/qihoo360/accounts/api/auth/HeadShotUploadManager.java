/*
 * Uploads a user's head-shot image and reports the outcome to a HeadShotListener on the thread of
 * the Looper given to the constructor. uploadHeadShot checks its arguments, the network and the
 * feature flag, then builds a HeadShotUploadRequest and starts a HeadShotUploadTask. Every result
 * reaches HeadShotHandler as a Message, including the early check failures. The task posts with
 * what 0 or 1, which match MSG_SUCCESS and MSG_ERROR here, so those values must stay in step.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.api.auth.client.AuthClient;
import com.qihoo360.accounts.api.auth.client.HeadShotUploadRequest;
import com.qihoo360.accounts.api.auth.response.TypedResponse;
import com.qihoo360.accounts.api.auth.listener.HeadShotListener;
import com.qihoo360.accounts.api.util.FeatureFlags;
import com.zenlalio.android.gamecenter.util.NetworkUtil;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 *
 * 上传头像
 */
public class HeadShotUploadManager {

    private static final String LOG_TAG = "ACCOUNT.UploadHeadSheat";

    private final Context context;

    private final AuthClient client;

    private final HeadShotListener listener;

    /**
     * Package-private so HeadShotUploadTask can post its results to it; messages are handled on
     * the looper passed to the constructor.
     */
    final HeadShotHandler handler;

    public static final String MODIFY_HEAD_SHOT_METHOD = "UserIntf.modifyUserHeadShot";

    private final String uploadType = "head_shot";

    /**
     * 成功的消息
     */
    private static final int MSG_SUCCESS = 0;

    /**
     * 失败
     */
    private static final int MSG_ERROR = 1;

    /**
     * The listener is stored as given. handleMessage calls it for every message, so it must be
     * non-null by the time a result arrives.
     */
    public HeadShotUploadManager(Context context, AuthClient client, Looper looper,
            HeadShotListener listener) {
        this.context = context;
        this.client = client;
        this.handler = new HeadShotHandler(looper);
        this.listener = listener;
    }

    /**
     * 上传头像
     * @param authQ 密文
     * @param authT token
     * @param headType 头像类型
     * @param inputStream 头像输入流({@code DataInputStream})
     * @param fileName  文件名称
     * */
    public final void uploadHeadShot(String authQ, String authT, String headType, final DataInputStream inputStream, String fileName) {

        // Arguments are checked before the network and the flag, so a null argument reports
        // (10002, 20015) even when offline. The obj is a message String, which the handler passes
        // through.
        if (authQ == null || authT == null || headType == null || inputStream == null || fileName == null) {
            handler.obtainMessage(MSG_ERROR, 10002, 20015, "无效的参数").sendToTarget();
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(context)) {
            handler.obtainMessage(MSG_ERROR, 10001, 20100, "网络异常，连接服务器时出错").sendToTarget();
            return;
        }

        if (!FeatureFlags.isEnabled()) {
            handler.obtainMessage(MSG_ERROR, 10002, 20012, "证书错误(手机当前时间错误，请调整手机时间)").sendToTarget();
            return;
        }

        // This one Q/T map is handed both to the request and to the upload task.
        Map<String, String> params = new HashMap<String, String>();
        params.put("Q", authQ);
        params.put("T", authT);

        List<BasicNameValuePair> otherParams = new ArrayList<BasicNameValuePair>();
        // head_type travels as an extra name-value pair next to the method name
        // MODIFY_HEAD_SHOT_METHOD.
        otherParams.add(new BasicNameValuePair("head_type", headType));

        HeadShotUploadRequest callback = new HeadShotUploadRequest(context, client, MODIFY_HEAD_SHOT_METHOD, otherParams, params);

        // execute() returns at once; the outcome arrives later through messages that the task
        // posts to handler.
        new HeadShotUploadTask(HeadShotUploadManager.this, context, params, inputStream, fileName, callback).execute();
    }

    class HeadShotHandler extends Handler {

        HeadShotHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.what is 0 or 1; any other value skips the switch and only reaches
            // super.handleMessage.
            switch (msg.what) {
                case MSG_SUCCESS:
                    TypedResponse response = (TypedResponse)msg.obj;
                    // Q and T are read from the params that HeadShotUploadTask filled from the
                    // upload's response headers before parsing.
                    String q = (String) response.getParams().get("Q");
                    String t = (String) response.getParams().get("T");
                    listener.onHeadShotUploadSuccess(response.getStringValue(), q, t);
                    break;

                case MSG_ERROR:
                    // Server-side failures from the task carry the TypedResponse itself.
                    // Local-check and transport failures carry a plain String message.
                    if (msg.obj instanceof TypedResponse) {
                        TypedResponse response1 = (TypedResponse)msg.obj;
                        listener.onHeadShotUploadError(msg.arg1, msg.arg2, response1.errorMessage);
                    } else {
                        listener.onHeadShotUploadError(msg.arg1, msg.arg2, (String) msg.obj);
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    }

}
