/*
 * Registers an account by email and password and reports the outcome on a looper the caller
 * chooses. register and registerAndVerify trim the email and call buildRequest, which posts any
 * local error to EmailHandler and returns null. Otherwise they run a LoginTask or a TokenTask with
 * the prepared RegisterTask. The two methods differ only in the serverDelivery flag given to
 * RegisterTask and in which task runs it. EmailHandler maps message codes to EmailCallback calls
 * on the looper's thread.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.callback.EmailCallback;
import com.qihoo360.accounts.api.auth.callback.ImageCaptchaCallback;
import com.qihoo360.accounts.api.auth.model.LoginResult;
import com.qihoo360.accounts.api.auth.client.AuthClient;
import com.qihoo360.accounts.api.auth.client.AuthToken;
import com.qihoo360.accounts.api.auth.task.RegisterTask;
import com.qihoo360.accounts.api.util.FeatureFlags;
import com.zenlalio.android.gamecenter.util.NetworkUtil;

/**
 * 邮箱注册.
 */

public class EmailRegister {

    private static final String TAG = "ACCOUNT.EmailRegister";

    /**
     * Only WHAT_ERROR is posted from this class, by buildRequest. The other codes are only handled
     * here.
     */
    private static final int WHAT_SUCCESS = 0;
    private static final int WHAT_ERROR = 1;
    private static final int WHAT_CAPTCHA = 2;
    private static final int WHAT_NOTIFY = 11;
    private static final int WHAT_ERROR_DETAIL = 12;

    private final Context context;
    private final AuthClient listener;
    private EmailCallback callback;

    /**
     * Bound to the looper given to the constructor, so every callback runs on that looper's
     * thread.
     */
    final EmailHandler handler;

    /**
     * 构造方法.
     *
     * @param context
     *            Android上下文.
     * @param listener
     *            认证客户端接口.
     * @param looper
     *            用来处理结果的handler所在的looper.
     * @param callback
     *            回调接口.
     */
    public EmailRegister(Context context, AuthClient listener, Looper looper, EmailCallback callback) {
        this.context = context;
        this.listener = listener;
        this.handler = new EmailHandler(looper);
        this.callback = callback;
    }

    /**.
     * 向AppServer发起注册请求.
     *
     * @param email
     *            邮箱
     * @param pwd
     *            密码
     * @param validate
     *            验证码值
     * @param validateId
     *            服务器返回的验证码Id
     */
    public final void register(String email, String pwd, String validate, String validateId) {
    	// A null email throws NullPointerException here, before any check in buildRequest.
    	email = email.trim();//去掉前后无意义相同空格
        RegisterTask task = buildRequest(email, pwd, validate, validateId, false);
        if(task == null){
            return;
        }
        // LoginTask receives this instance and the trimmed email along with the prepared task.
        LoginTask loginTask = new LoginTask(this, context, task, email);
        loginTask.execute(new Void[0]);
    }

    /**.
     * 向AppServer发起注册请求,并且要求发送邮件.
     *
     * @param email
     *            邮箱
     * @param pwd
     *            密码
     * @param validate
     *            验证码值
     * @param validateId
     *            服务器返回的验证码Id
     */
    public final void registerAndVerify(String email, String pwd, String validate, String validateId) {
        email = email.trim();//去掉前后无意义相同空格
        RegisterTask task = buildRequest(email, pwd, validate, validateId, true);
        if(task == null){
            return;
        }
        TokenTask tokenTask = new TokenTask(this, context, task, email);
        tokenTask.execute(new Void[0]);
    }

    private final RegisterTask buildRequest(String email, String pwd, String validate, String validateId, boolean serverDelivery) {
        AuthToken authToken = null;
        Integer errorType = null;
        RegisterTask task = null;

        // A missing network is reported with group 10001 and code 20100, and returns before the
        // input is checked.
        if (NetworkUtil.isNetworkAvailable(context) == false) {
            handler.obtainMessage(WHAT_ERROR, 10001, 20100).sendToTarget();
            return null;
        }

        // errorType keeps only the first failure. An empty email or password gives 20015, and the
        // feature flag is checked only when the input passed, giving 20012. Both are sent with
        // group 10002.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd)) {
            errorType = 20015;
        }

        if (errorType == null) {
            if (FeatureFlags.isEnabled() == false) {
                errorType = 20012;
            }
        }

        if (errorType != null) {
            handler.obtainMessage(WHAT_ERROR, 10002, errorType).sendToTarget();
            return null;
        }

        // An AuthToken is created only when both the captcha value and its id are non-empty. If
        // either is missing, RegisterTask gets null.
        if (!TextUtils.isEmpty(validate) && !TextUtils.isEmpty(validateId)) {
            authToken = new AuthToken(validate, validateId);
        }

        task = new RegisterTask(context, listener, authToken);
        // serverDelivery is true only when called from registerAndVerify. The last argument is
        // always the empty string.
        task.setEmailParams(email, pwd, serverDelivery, "");
        return task;
    }

    class EmailHandler extends Handler {

        EmailHandler(Looper looper) {
          super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // There is no default branch. Unknown codes reach only super.handleMessage.
            switch(msg.what) {
                case WHAT_SUCCESS:
                    callback.onRegisterSuccess((LoginResult)msg.obj);
                    break;
                case WHAT_ERROR:
                    // obj is used as the message only when it is a String. Anything else becomes
                    // null.
                    String errorMsg = msg.obj == null || !(msg.obj instanceof String) ?
                            null : (String)msg.obj;
                    callback.onRegisterError(msg.arg1, msg.arg2, errorMsg);
                    break;
                // Requires the EmailCallback to also implement ImageCaptchaCallback. Otherwise the
                // cast throws ClassCastException on the looper thread.
                case WHAT_CAPTCHA:
                	errorMsg = msg.obj == null || !(msg.obj instanceof String) ?
                            null : (String)msg.obj;
                	((ImageCaptchaCallback)callback).onCaptchaRequired((String)errorMsg);
                    break;
                case WHAT_NOTIFY:
                    callback.onRegisterNotify();
                    break;
                case WHAT_ERROR_DETAIL:
                    errorMsg = msg.obj == null || !(msg.obj instanceof String) ?
                            null : (String)msg.obj;
                    callback.onRegisterErrorDetail(msg.arg1, msg.arg2, errorMsg);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
