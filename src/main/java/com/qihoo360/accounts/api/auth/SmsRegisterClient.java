/*
 * Registers a phone-number account by upstream SMS and then polls the server for the outcome.
 * register makes a nonce, and sendSms sends the password digest, the nonce and the app id to
 * SMS_NUMBER. SentSmsReceiver catches the sent broadcast and, on success, records the send time
 * and schedules retryTask. retryTask posts a request carrying the nonce, and SmsRegisterTask
 * either reports the result or reschedules through retryLater until RETRY_TIMEOUT_MS after the
 * send. Listener calls are made directly, not through a Message, and release stops the receiver
 * and the polling.
 */
package com.qihoo360.accounts.api.auth;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.listener.SmsRegisterListener;
import com.qihoo360.accounts.api.auth.model.LoginResult;
import com.qihoo360.accounts.api.auth.client.AuthClient;
import com.qihoo360.accounts.api.auth.request.SmsRegisterRequest;
import com.qihoo360.accounts.api.auth.response.RegisterResponse;
import com.qihoo360.accounts.api.request.RequestCallback;
import com.qihoo360.accounts.api.request.wrapper.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.util.FeatureFlags;
import com.zenlalio.android.gamecenter.util.NetworkUtil;
import com.qihoo360.accounts.util.DigestUtils;
import com.qihoo360.accounts.core.util.SmsUtils;
import com.qihoo360.accounts.core.util.SmsUtils.SmsCallback;

public class SmsRegisterClient extends  AuthBase {
    private final static String TAG = "ACCOUNT.UpSmsRegister";

    private final static String SMS_NUMBER = "10600000000";
    /**
     * With 5 s spacing and quick replies this allows about seven polls, at roughly 5, 10, … 35 s
     * after the send.
     */
    private final static int RETRY_TIMEOUT_MS = 35 * 1000;
    private final static int RETRY_DELAY_MS = 5 * 1000;

    private final SmsRegisterListener callback;
    private SentSmsReceiver sentReceiver = null;
    SmsRegisterRequest pendingRequest = null;
    /**
     * Set by register before the SMS goes out and read again by every poll; a new register call
     * replaces it.
     */
    String nonce = null;
    /**
     * Set only when the sent broadcast reports success; retryLater measures its timeout from here.
     */
    private long lastSendTime = 0;
    private boolean enabled = false;
    /**
     * Holds the last parsed reply even when registration did not succeed; release clears it.
     */
    private LoginResult result = null;
    /**
     * Checked by both task callbacks so replies arriving after release are dropped; register
     * resets it.
     */
    private boolean released = false;

    public SmsRegisterClient(Context context,
            AuthClient config, SmsRegisterListener listener) {
        super(context, config);
        this.callback = listener;
        SmsUtils.init(context);
        enabled = SmsUtils.isEnabled(context);
    }

    public void registerPassword(String password) {
        // A null gets this message; register would reject null anyway, since TextUtils.isEmpty
        // treats it as empty.
        if(password == null) {
            throw new MissingParameterException("Parameter 'Password' not set before call register");
        }
        register(password, null);
    }

    public void register(String password, SmsCallback cb) {
        // Parameter problems throw, while network and feature-flag problems go to onRegisterError
        // and return without sending.
        if (TextUtils.isEmpty(password)) {
            throw new MissingParameterException("password is empty");
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onRegisterError(10002,
                        20100, null, null);
            }
            return;
        }
        if (!FeatureFlags.isEnabled()) {
            if (callback != null) {
                callback.onRegisterError(10002,
                        20012, null, null);
            }
            return;
        }

        this.password = password;
        released = false;

        // 用当前时间和设备号生成传给服务器的标识
        String IMEI = "";
        // If the device id lookup throws, the error is swallowed and IMEI stays empty, so only the
        // time feeds the digest.
        try {
            IMEI = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Throwable e1) {
        }
        nonce = DigestUtils.digest(Long.toString(System.currentTimeMillis()) + IMEI);

        // A null cb sends through SmsManager directly; a non-null one goes through SmsUtils.
        sendSms(SMS_NUMBER, buildSmsContent(this.password, nonce), cb);
    }

    /**
     * 最近一次注册请求返回的结果
     */
    public LoginResult getResult() {
        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean checkAvailable(SmsCallback callback) {
        return SmsUtils.checkAvailable(context, callback);
    }

    public void release() {
        if (sentReceiver != null) {
            context.unregisterReceiver(sentReceiver);
            sentReceiver = null;
        }
        // Cancels a scheduled poll; a poll already running still finishes, but released makes its
        // reply be ignored.
        handler.removeCallbacks(retryTask);
        result = null;
        released = true;
    }

    private String buildSmsContent(String password, String n) {
        StringBuffer sb = new StringBuffer();
        // An empty or null password is sent as the word auto instead of a digest.
        if (password == null || "".equals(password)) {
            sb.append("auto");
        } else {
            sb.append(DigestUtils.digest(password));
        }
        // Fields are joined with ##, e.g. digest D, nonce N and app id A give D##N##A##no.
        sb.append("##").append(n).append("##").append(listener.appId)
                .append("##").append("no");
        return sb.toString();
    }

    private void sendSms(String number, String content, SmsCallback cb) {
        // Registered lazily; onReceive unregisters it after the first broadcast, so the next send
        // registers it again.
        if (sentReceiver == null) {
            sentReceiver = new SentSmsReceiver();
            context.registerReceiver(sentReceiver,
                    sentReceiver.createIntentFilter());
        }
        Intent intent = new Intent(SentSmsReceiver.ACTION_SENT);
        // The receiver filters only on ACTION_SENT, so it cannot tell one send from another.
        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
                intent, 0);
        if (cb == null) {
            try {
                SmsManager.getDefault().sendTextMessage(number, null, content,
                        sentPI, null);
            } catch (Exception e) {
                // A failure to hand off the SMS is reported as 20005, like a failed send
                // broadcast, and no receiver is left registered.
                if (sentReceiver != null) {
                    context.unregisterReceiver(sentReceiver);
                    sentReceiver = null;
                }
                if (callback != null) {
                    callback.onRegisterError(10002,
                            20005, null, null);
                }
            }
        } else {
            SmsUtils.sendSms(context, number, content,sentPI, cb);
        }
    }

    class SmsRegisterTask extends AsyncStringPostRequestWrapper {
        /**
         * Unlike other server error codes, this one is not reported; it is polled again like an
         * unparsable reply.
         */
        private static final int RESULT_ALREADY_REGISTERED = 1020302;

        public SmsRegisterTask(Context context, RequestCallback requestCallback) {
            super(context, requestCallback);
        }

        @Override
        protected void onSuccess(final String rsp) {
            if (released) {
                return;
            }
            RegisterResponse response = new RegisterResponse();
            // Only a parsed reply with data counts as an answer; anything else is polled again.
            if (response.parse(rsp) && response.data != null) {

                result = new LoginResult();
                if (response.data != null) {
                    result.account = response.data.mobile;
                    result.userId = response.data.qid;
                    result.authQ = response.data.query;
                    result.authT = response.data.token;
                    result.mobileNumber = response.data.mobile;
                }

                // Success requires the literal yes; the result built above is kept either way, so
                // getResult returns it after a failure too.
                if ("yes".equals(response.data.isRegSuccess)) {
                    if (callback != null) {
                        callback.onRegisterSuccess(result);
                    }
                } else {
                    if (RESULT_ALREADY_REGISTERED == response.data.errorCode) {
                        retryLater();
                    } else {
                        int error = response.data.errorCode;
                        if (callback != null) {
                            callback.onRegisterError(10000,
                                    error, response.data.errorMessage, response.data.mobile);
                        }
                    }
                }
            } else {
                retryLater();
            }
        }

        @Override
        public void onError(int error) {
            if (released) {
                return;
            }
            if (callback != null) {
                // Transport failures are reported at once and end polling; they are not retried.
                callback.onRegisterError(10001, error,
                        null, null);
            }
        }

        private void retryLater() {
            // E.g. the SMS is reported sent at 0 s and a not-ready reply comes at 12 s; 12 < 35,
            // so another poll runs at about 17 s. A not-ready reply at 36 s gives error 20006
            // instead.
            if ((System.currentTimeMillis() - lastSendTime) < RETRY_TIMEOUT_MS) {
                handler.postDelayed(retryTask, RETRY_DELAY_MS);
            } else if (callback != null) {
                callback.onRegisterError(10002,
                        20006, null, null);
            }
        }
    }

    private class SentSmsReceiver extends BroadcastReceiver {
        public  static final String ACTION_SENT = "SENT_SMS_ACTION";
        public IntentFilter createIntentFilter() {
            IntentFilter actionFilter = new IntentFilter(ACTION_SENT);
            return actionFilter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    // The timeout clock starts when the SMS is reported sent, not when register
                    // was called, and the first poll follows 5 s later.
                    lastSendTime = System.currentTimeMillis();
                    handler.postDelayed(retryTask, RETRY_DELAY_MS);
                    break;
                default:
                    // Any other result code reports 20005, and no poll is scheduled.
                    if (callback != null) {
                        callback.onRegisterError(10002,
                                20005, null, null);
                    }
                    break;
            }
            // Unregisters itself after one broadcast, whatever the result.
            if (sentReceiver != null) {
                context.unregisterReceiver(sentReceiver);
                sentReceiver = null;
            }
        }
    }

    // 短信发出后轮询服务器的注册结果
    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            // Built fresh on each run from the current nonce, so a poll that runs after a new
            // register call uses the new nonce.
            pendingRequest = new SmsRegisterRequest(
                    context, listener,
                    nonce);

            SmsRegisterTask task = new SmsRegisterTask(context, pendingRequest);
            task.execute();
        }
    };
}
