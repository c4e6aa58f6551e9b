/*
 * Logs a user in with account and password, optionally reusing an existing Q/T token pair, and
 * reports to a LoginListener on the looper given to the constructor. loginAsync checks the network
 * and arguments on the caller's thread, then runs requestLogin on a new thread. requestLogin sends
 * a blocking POST, parses the body into a UserResponse and turns each server error code into one
 * LoginHandler message. On success, dispatchLoginResult builds the result from the body's user
 * record. The resultMap field is written by the worker thread and kept between calls.
 */
package com.qihoo360.accounts.api.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.client.AuthClient;
import com.qihoo360.accounts.api.auth.client.AuthToken;
import com.qihoo360.accounts.api.auth.client.LoginRequest;
import com.qihoo360.accounts.api.auth.response.BaseResponse;
import com.qihoo360.accounts.api.auth.response.UserResponse;
import com.qihoo360.accounts.api.auth.listener.LoginListener;
import com.qihoo360.accounts.api.auth.model.LoginResult;
import com.qihoo360.accounts.api.request.RequestException;
import com.qihoo360.accounts.api.request.wrapper.SyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.util.FeatureFlags;
import com.zenlalio.android.gamecenter.util.NetworkUtil;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 登录接口
 *
 */
public class LoginManager {

    private static final String LOG_TAG = "ACCOUNT.Login";

    private final Context context;

    private final AuthClient client;

    private final LoginListener listener;

    /**
     * Response headers from the latest login request that got past the body checks; each such
     * request overwrites them.
     */
    private Map<String, String> resultMap;

    /**
     * Every outcome goes through this handler, including the pre-check failures, so listener
     * callbacks arrive on its looper.
     */
    final LoginHandler handler;
    /**
     * 登录成功的消息
     */
    private static final int MSG_LOGIN_SUCCESS = 0;

    /**
     * 登录失败
     */
    private static final int MSG_LOGIN_ERROR = 1;

    /**
     * 需要打开图片验证码
     */
    private static final int MSG_NEED_CAPTCHA = 11;

    /**
     * 验证码错误
     */
    private static final int MSG_WRONG_CAPTCHA = 12;

    /**
     * 这个账号需要激活
     */
    private static final int MSG_NEED_EMAIL_ACTIVE = 13;

    /**
     * 这个账号需要动态密码
     */
    private static final int MSG_NEED_DYNAMIC_PWD = 14;

    public LoginManager(Context context, AuthClient client, Looper looper,
            LoginListener listener) {
        this.context = context;
        this.client = client;
        this.handler = new LoginHandler(looper);
        this.listener = listener;
        // Fails at construction, so the handler can later call listener without a null check.
        if (this.listener == null) {
            throw new NullPointerException("listener is Null!");
        }
    }

    /**
     * 登录
     * @param account email或者phone
     * @param password 密码
     * @param authQ 密文
     * @param authT token
     * */
    public final void login(String account, String password, String authQ, String authT) {
        // Convenience entry point: no auto-login, and the device string is "s".
        loginAsync(account, password, authQ, authT, false, "s");

    }

    /**
     * 异步登录
     *
     * @param account email或者phone
     * @param password 密码
     * @param authQ 密文
     * @param authT token
     * */
    public final void loginAsync(final String account, final String password, final String authQ, final String authT, final boolean autologin, final String dev) {

        // account is trimmed before any check, so a null account throws NullPointerException on
        // the caller's thread instead of posting an error. An all-space account becomes empty and
        // is rejected below.
        final String accountKey = account.trim();

        // The network is checked first, so with empty fields while offline the listener gets
        // (10001, 20100).
        if (!NetworkUtil.isNetworkAvailable(context)) {
            handler.obtainMessage(MSG_LOGIN_ERROR, 10001, 20100).sendToTarget();
            return;
        }

        if (TextUtils.isEmpty(accountKey) || TextUtils.isEmpty(password) || TextUtils.isEmpty(dev)) {
            handler.obtainMessage(MSG_LOGIN_ERROR, 10002, 20015).sendToTarget();
            return;
        }

        // 只有T没有Q
        if ((authQ == null || "".equals(authQ)) && authT != null && !authT.equals("")) {
            handler.obtainMessage(MSG_LOGIN_ERROR, 20016, 0).sendToTarget();
            return;
        }

        // When the flag is off, the login is refused with (10002, 20012) before any thread starts.
        if (!FeatureFlags.isEnabled()) {
            if (listener != null) {
                handler.obtainMessage(MSG_LOGIN_ERROR, 10002, 20012).sendToTarget();
            }
            return;
        }

        // requestLogin blocks on the network, so it runs on a fresh thread. Each call starts its
        // own thread, and concurrent logins all write the shared resultMap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestLogin(accountKey, password, authQ, authT, autologin, dev);
                } catch (Exception tr) {
                    if (tr instanceof IOException) {
                        handler.obtainMessage(MSG_LOGIN_ERROR, 10001, 20100, null).sendToTarget();
                    } else if (tr instanceof RequestException) {
                        int errorCode = ((RequestException) tr).getErrorCode();
                        handler.obtainMessage(MSG_LOGIN_ERROR, 10000, errorCode, null).sendToTarget();
                    } else {
                        handler.obtainMessage(MSG_LOGIN_ERROR, 10002, 20001, null).sendToTarget();
                    }
                }
            }
        }).start();
    }

    final void requestLogin(String accountKey, String password, String authQ, String authT, boolean autologin, String dev) throws IOException,
            RequestException {

        AuthToken authToken = null;
        // A token is sent only when both Q and T are non-empty; otherwise the request is built
        // with a null AuthToken.
        if (!TextUtils.isEmpty(authQ) && !TextUtils.isEmpty(authT)) {
            authToken = new AuthToken(authQ, authT);
        }

        LoginRequest request = new LoginRequest(context, client, authToken,
                accountKey, password, autologin, dev);

        SyncStringPostRequestWrapper syncTask = new SyncStringPostRequestWrapper(context, request);

        // Blocks until the POST finishes. IOException and RequestException propagate to the catch
        // in loginAsync.
        String response = syncTask.getResponseString();
        if (TextUtils.isEmpty(response)) {
            handler.obtainMessage(MSG_LOGIN_ERROR, 10002, 20001, null).sendToTarget();
            return;
        }

        UserResponse baseResponse = new UserResponse();
        if (!baseResponse.parse(response)) {
            handler.obtainMessage(MSG_LOGIN_ERROR, 10002, 20001, null).sendToTarget();
            return;
        }

        // Server codes are checked in this order: 5010 asks for a captcha, 5011 reports a wrong
        // one, 20000 or 20005 need email activation, 155000 needs a dynamic password, and any
        // other nonzero code is a generic error. For example, errorCode 5011 posts
        // MSG_WRONG_CAPTCHA, and the listener gets onRegWrongCaptcha.
        if (baseResponse.errorCode == 5010) {
            handler.obtainMessage(MSG_NEED_CAPTCHA).sendToTarget();
            return;
        } else if (baseResponse.errorCode == 5011) {
            handler.obtainMessage(MSG_WRONG_CAPTCHA).sendToTarget();
            return;
        }

        // 需要激活
        if (baseResponse.errorCode == 20000 || baseResponse.errorCode == 20005) {
            // errorDetail is sent as obj. The handler casts it to JSONObject and reads loginEmail
            // and mailHostUrl from it.
            handler.obtainMessage(MSG_NEED_EMAIL_ACTIVE, baseResponse.errorDetail).sendToTarget();
            return;
        }

        // 需要动态密码
        if (baseResponse.errorCode == 155000 ) {
            handler.obtainMessage(MSG_NEED_DYNAMIC_PWD, baseResponse).sendToTarget();
            return;
        }

        if (baseResponse.errorCode != 0) {
            int errorCode = baseResponse.errorCode;
            // The response object is attached so the handler can pass its errorMessage and
            // errorDetail to the listener.
            handler.obtainMessage(MSG_LOGIN_ERROR, 10000, errorCode, baseResponse).sendToTarget();
            return;
        }

        if (baseResponse.user == null) {
            handler.obtainMessage(MSG_LOGIN_ERROR, 10002, 20001, null).sendToTarget();
            return;
        }

        // 取response header中的密文和token
        resultMap = syncTask.getResponseHeaders();

        // Missing headers count as the failure (10002, 20002), even if the body carries tokens.
        if (resultMap == null) {
            handler.obtainMessage(MSG_LOGIN_ERROR, 10002, 20002, null).sendToTarget();
            return;
        }

        // 密文
        String q;
        if (resultMap != null && resultMap.containsKey("Q")) {
            q = resultMap.get("Q");
        } else {
            q = "";
        }

        // token
        String t;
        if (resultMap != null && resultMap.containsKey("T")) {
            t = resultMap.get("T");
        } else {
            t = "";
        }

        // The header Q and T are only checked here. If either is missing, the body's user.authQ
        // and authT must both be present, or (10002, 20002) is posted. In every case the result
        // carries the body's values, not the headers'.
        if (TextUtils.isEmpty(q) || TextUtils.isEmpty(t)) {
            String u = baseResponse.user.authQ;
            String tt = baseResponse.user.authT;
            if (TextUtils.isEmpty(u) || TextUtils.isEmpty(tt)) {
                handler.obtainMessage(MSG_LOGIN_ERROR, 10002, 20002, null).sendToTarget();
                return;
            }
        }
        dispatchLoginResult(accountKey, baseResponse);
    }

    /**
     * Copies the body's user record into a LoginResult and posts it. requestLogin calls it only
     * after checking that the user record is non-null.
     */
    private final void dispatchLoginResult(String accountKey, UserResponse baseResponse) {
        LoginResult loginResult = new LoginResult();

        loginResult.userId = baseResponse.user.userId;
        loginResult.userName = baseResponse.user.userName;
        loginResult.nickname = baseResponse.user.nickname;
        loginResult.authQ = baseResponse.user.authQ;
        loginResult.authT = baseResponse.user.authT;
        loginResult.loginEmail = baseResponse.user.loginEmail;
        // Any nonzero flag maps to true; for example, 2 gives true and 0 gives false.
        loginResult.avatarFlag = baseResponse.user.avatarFlag != 0;
        loginResult.avatarUrl = baseResponse.user.avatarUrl;
        // secMobile is dereferenced without a null check.
        loginResult.mobileNumber = baseResponse.user.secMobile.number;
        loginResult.email = baseResponse.user.email;
        loginResult.extraData = baseResponse.user.extraData;
        handler.obtainMessage(MSG_LOGIN_SUCCESS, loginResult).sendToTarget();
    }

    @SuppressLint("HandlerLeak")
    class LoginHandler extends Handler {

        LoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN_SUCCESS:
                    listener.onLoginSuccess((LoginResult) msg.obj);
                    break;

                case MSG_LOGIN_ERROR:
                // BaseResponse payloads come from nonzero server codes and supply both message and
                // detail. Every other error post in this class has a null obj, so the listener
                // gets null for both.
                if (msg.obj instanceof BaseResponse) {
                    BaseResponse res = (BaseResponse)msg.obj;
                    listener.onLoginError(msg.arg1, msg.arg2, res.errorMessage, res.errorDetail);
                } else {
                    listener.onLoginError(msg.arg1, msg.arg2, (String) msg.obj, null);
                }
                break;

                case MSG_NEED_CAPTCHA:
                    listener.onRegNeedCaptcha();
                    break;

                case MSG_WRONG_CAPTCHA:
                    listener.onRegWrongCaptcha();
                    break;

                case MSG_NEED_EMAIL_ACTIVE:
                    JSONObject jsonObject = (JSONObject)msg.obj;
                    listener.onLoginNeedEmailActive(jsonObject.optString("loginEmail"), jsonObject.optString("mailHostUrl"));
                    break;
                case MSG_NEED_DYNAMIC_PWD:
                    // The whole response is posted so the listener receives the code, message and
                    // detail of the 155000 reply.
                    BaseResponse response = (BaseResponse)msg.obj;
                    listener.onLoginNeedDynaminPwd(response.errorCode, response.errorMessage, response.errorDetail);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
