/*
 * Fetches a captcha image and delivers the result on a looper the caller chooses. requestCaptcha
 * runs a CaptchaRequest built around a CaptchaTask and asks it to keep the sc reply header. That
 * request posts a success message carrying a CaptchaResult, or an error message carrying the error
 * code. CaptchaHandler turns each message into a CaptchaCallback call on the looper's thread.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.api.auth.callback.CaptchaCallback;
import com.qihoo360.accounts.api.auth.model.CaptchaResult;
import com.qihoo360.accounts.api.auth.client.AuthClient;
import com.qihoo360.accounts.api.auth.task.CaptchaTask;

import java.util.ArrayList;

public class Captcha {

	private static final String TAG = "ACCOUNT.Captcha";

	/**
	 * These values must match the literal 0 and 1 that CaptchaRequest posts, since it does not
	 * refer to these names.
	 */
	private static final int WHAT_SUCCESS = 0;
	private static final int WHAT_ERROR = 1;

	private final Context context;
	private final AuthClient listener;
	private final CaptchaCallback callback;
	/**
	 * Package-private so that CaptchaRequest, in the same package, can post its results to it.
	 */
	final CaptchaHandler handler;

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
	public Captcha(Context context, AuthClient listener, Looper looper, CaptchaCallback callback) {
		this.context = context;
		this.listener = listener;

		this.handler = new CaptchaHandler(looper);
		this.callback = callback;
	}

    /**. 在Captcha模块下请求验证码
     */
	public final void requestCaptcha() {
		CaptchaTask captchaTask = new CaptchaTask(context, listener);

		// Asks the connection to keep the "sc" reply header. CaptchaRequest reads it back when the
		// image arrives.
		ArrayList<String> headers = new ArrayList<String>();
		headers.add("sc");

		CaptchaRequest request = new CaptchaRequest(this, context, null, captchaTask, headers);
		request.execute(new Void[0]);
	}

	/**
	 * 在looper所在线程内回调.
	 */
	class CaptchaHandler extends Handler {

		CaptchaHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
            case WHAT_SUCCESS:
                callback.onCaptchaSuccess((CaptchaResult) msg.obj);
                break;
            case WHAT_ERROR:
                // arg2 carries the error code from CaptchaRequest.onError. The 10000 that
                // CaptchaRequest puts in arg1 is not passed on.
                callback.onCaptchaError(msg.arg2);
                break;
            default:
                break;
			}
			super.handleMessage(msg);
		}
	}
}
