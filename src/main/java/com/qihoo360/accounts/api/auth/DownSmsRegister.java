/*
 * Registers an account by phone number with a code sent by SMS, in two steps.
 * requestSmsCodeInternal checks the network, the input and the feature flag, then stores the
 * trimmed number and password and runs a SendCodeRequest. When that request succeeds it reports
 * onSmsCodeSent and, if the auto flag is false, registers an SmsReceiver with a timeout.
 * submitSmsCode is called by the app or by the receiver once a six-digit code is found, and it
 * runs a SubmitRequest that builds a LoginResult from the reply. Results and errors go to the
 * SmsCallback, and each call is skipped when the callback is null.
 */
package com.qihoo360.accounts.api.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.callback.SmsCallback;
import com.qihoo360.accounts.api.auth.model.LoginResult;
import com.qihoo360.accounts.api.auth.client.AuthClient;
import com.qihoo360.accounts.api.auth.task.RegisterTask;
import com.qihoo360.accounts.api.auth.task.SendCodeTask;
import com.qihoo360.accounts.api.auth.response.BoolResponse;
import com.qihoo360.accounts.api.auth.response.UserDataResponse;
import com.qihoo360.accounts.api.request.RequestCallback;
import com.qihoo360.accounts.api.request.wrapper.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.util.FeatureFlags;
import com.zenlalio.android.gamecenter.util.NetworkUtil;
import com.qihoo360.accounts.util.PhoneUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 下行短信注册.
 */

public class DownSmsRegister extends AuthBase {
    private static final String TAG = "ACCOUNT.DownSmsRegister";
    private static final boolean DEBUG2 = false;

    private static final int TYPE_DOWN_SMS = 2;

    /**
     * How long the SMS receiver stays registered after the code is sent: 30 × 1000 = 30000 ms,
     * after which timeoutTask unregisters it.
     */
    private static final int TIMEOUT_MS = 30 * 1000;

    /**
     * Only messages whose originating address equals this value exactly are searched for a code.
     */
    private static final String SMS_SENDER_NUMBER = "1069000000";

    /**
     * Set from the auto argument on each successful request. When true, startListening registers
     * no receiver, so the caller must pass the code to submitSmsCode itself.
     */
    private boolean autoLogin = false;

    SmsCallback callback;

    /**
     * Non-null only while listening. Every path that unregisters it also resets it to null, so it
     * is never unregistered twice.
     */
    DownSmsRegister.SmsReceiver receiver = null;

    // 超时后停止监听短信
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        }
    };

    public DownSmsRegister(Context context, AuthClient listener, SmsCallback callback) {
        super(context, listener);
        this.callback = callback;
    }

    public void setCallback(SmsCallback callback) {
        this.callback = callback;
    }

    /***
     * 注册 step1 下行短信注册
     */
    public void requestSmsCodeAuto(String phoneNumber, String password) {
        // Passes auto=true, so after the code is sent no SMS receiver is registered.
        requestSmsCodeInternal(phoneNumber, password, true);
    }


    /***
     * 注册 step1 下行短信注册，发送成功后监听短信并自动提交验证码
     */
    public void requestSmsCode(String phoneNumber, String password) {
        // Passes auto=false, which makes startListening register the SMS receiver once the code
        // has been sent.
        requestSmsCodeInternal(phoneNumber, password, false);
    }

    /***
     * 注册 step1 下行短信注册
     */
    public void requestSmsCodeInternal(String phoneNumber, String password, boolean auto) {

    	// The checks run in order and stop at the first failure: the network (20100), then a
    	// non-blank phone and a non-empty password (20015), then the feature flag (20012). This
    	// class reports locally found errors with group 10002, transport errors with 10001 and the
    	// server's own error code with 10000.
    	if (!NetworkUtil.isNetworkAvailable(context))
    	{
            if (callback != null) {
                callback.onRegisterError(10002, 20100, null);
            }
    		return;
    	}

        // The empty if branch is the passing case. The phone number is trimmed only after this
        // check, so the check sees the untrimmed value.
        if (!PhoneUtil.isBlank(phoneNumber) && !TextUtils.isEmpty(password)) {
        } else {
            if (callback != null) {
                callback.onRegisterError(10002, 20015, null);
            }
            return;
        }

        if (!FeatureFlags.isEnabled()) {
            if (callback != null) {
                callback.onRegisterError(10002, 20012, null);
            }
            return;
        }

        // The values are stored only after every check passes, so a rejected call leaves the
        // earlier number, password and auto flag in place.
        this.phoneNumber = phoneNumber.trim();
        this.password = password;
        this.autoLogin = auto;

        SendCodeTask task = new SendCodeTask(context, listener, this.phoneNumber, TYPE_DOWN_SMS);

        // Runs asynchronously. The outcome arrives in SendCodeRequest.onSuccess or onError.
        new SendCodeRequest(context, task).execute(new Void[0]);
    }

    /***
     * 注册 step2 提交短信验证码
     */
    public void submitSmsCode(String smsCode) {
        // Throws instead of calling back when neither a successful step 1 nor the setters stored
        // both values. The network and code checks come only after this.
        if (phoneNumber == null || password == null) {
            throw new MissingParameterException();
        }

    	if (!NetworkUtil.isNetworkAvailable(context))
    	{
            if (callback != null) {
                callback.onRegisterError(10002, 20100, null);
            }
    		return;
    	}

        if (PhoneUtil.isBlank(smsCode)) {
            if (callback != null) {
                callback.onRegisterError(10002, 20015, null);
            }
            return;
        }

        // No AuthToken is used here. The number and password stored in step 1 are sent together
        // with the code.
        RegisterTask task = new RegisterTask(context, listener, null);
        task.setSmsParams(phoneNumber, password, smsCode, null);

        SubmitRequest request = new SubmitRequest(context, task);

        request.execute(new Void[0]);

    }

    /**
     * Can be called any number of times. It unregisters only while a receiver is set, and removing
     * a timeout that is not pending does nothing.
     */
    public void release() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * 发送短信后开始监听短信.
     */
    private void startListening() {
        // Unregisters any earlier receiver and its pending timeout before listening again.
        release();
        // With autoLogin false, a new receiver is registered and the 30-second timeout is armed.
        // With it true, release has already cleared any old listener and nothing new starts.
        if (!autoLogin) {
            receiver = new SmsReceiver();
            context.registerReceiver(receiver, receiver.createIntentFilter());
            handler.postDelayed(timeoutTask, TIMEOUT_MS);
        }
    }

    /**
     * Stops listening before submitting, so neither the timeout nor a later broadcast acts on a
     * receiver that is finished. submitSmsCode then uses the number and password stored in step 1.
     */
    private void onCodeReceived(final String smsCode) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        handler.removeCallbacks(timeoutTask);

        submitSmsCode(smsCode);
    }

    private class SendCodeRequest extends AsyncStringPostRequestWrapper {
        public SendCodeRequest(Context context, RequestCallback callback) {
            super(context, callback);
        }

        @Override
        protected void onSuccess(String response) {
            BoolResponse result = new BoolResponse();

            // A reply that fails to parse is reported as 20001 with group 10002. Only a parsed
            // reply with error code 0 counts as sent.
            if (result.parse(response) == false) {

                if (callback != null) {
                    callback.onRegisterError(10002, 20001, null);
                }

            } else if (result.errorCode == 0) {

            	if (callback != null) {
                    callback.onSmsCodeSent(autoLogin);
				}

                // Runs after onSmsCodeSent returns. Its first step, release, clears any receiver
                // and timeout left from an earlier request.
                startListening();

            } else {
                if (callback != null) {
                    callback.onRegisterError(10000, result.errorCode, result.errorMessage);
                }
            }
        }

        @Override
        public void onError(int error) {
            if (callback != null) {
                callback.onRegisterError(10001, error, null);
            }
        }
    }

    private class SubmitRequest extends AsyncStringPostRequestWrapper {
        public SubmitRequest(Context context, RequestCallback callback) {
            super(context, callback);
        }

        @Override
        protected void onSuccess(String response) {
            UserDataResponse result = new UserDataResponse();

            // Success needs both a parsed reply and error code 0. Even then, a null data block is
            // reported as 20002.
            if (result.parse(response) && result.errorCode == 0) {

                if (result.data == null) {
                    if (callback != null) {
                        callback.onRegisterError(10002, 20002, null);
                    }
                    return;
                }
                LoginResult ret = new LoginResult();

                ret.account = phoneNumber;
                ret.userId = result.data.userId;
                ret.userName = result.data.userName;
                ret.nickname = result.data.nickname;

                // secMobile is dereferenced without a null check.
                ret.mobileNumber = result.data.secMobile.number;
                ret.mobileZone = result.data.secMobile.zone;
                ret.avatarUrl = result.data.avatarUrl;
                // avatarFlag arrives as a number, and any non-zero value becomes true.
                ret.avatarFlag = result.data.avatarFlag != 0;
                ret.email = result.data.email;
                ret.loginEmail = result.data.loginEmail;

                // getResponseHeaders returns the connection's cookie map, so Q and T are read from
                // cookies set by the reply.
                Map<String, String> headers = getResponseHeaders();
                String qid = "";
                String token = "";

                if (headers != null && headers.containsKey("Q"))
                {
                	qid = headers.get("Q");
                }

                if (headers != null && headers.containsKey("T"))
                {
                	token = headers.get("T");
                }

                // Q, T and userId must all be non-empty, otherwise 20002 is reported. For example,
                // a reply that sets Q but not T leaves token as "" and fails here.
                if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(token) || TextUtils.isEmpty(ret.userId))
                {
                	if (callback != null) {
                		callback.onRegisterError(10002, 20002, null);
                	}
                	return;
                }

                ret.authQ = qid;
                ret.authT = token;

                if (callback != null) {
                    callback.onRegisterSuccess(ret);
                }

            } else if (result != null && (result.errorCode == 5010 || result.errorCode == 5011)) {

                if (callback != null) {
                	callback.onRegisterNotify();
                }

            } else {
                // Any other failure is reported with the response object's errorCode. An empty
                // server message is sent as "" rather than null.
                int error = 0;
                String msg = "";

                if (result != null) {
                    error = result.errorCode;
                    if (!TextUtils.isEmpty(result.errorMessage)) {
                        msg = result.errorMessage;
                    }
                }

                if (callback != null) {
                    callback.onRegisterError(10000, error, msg);
                }

            }
        }

        @Override
        public void onError(int error) {
            if (callback != null) {
                callback.onRegisterError(10001, error, null);
            }
        }
    }

    class SmsReceiver extends BroadcastReceiver {

        /**
         * Only broadcasts with this action are handled. Any other intent returns at once.
         */
        private static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

        // 匹配验证码：提取短信中的6位数字
        private final Pattern codePattern = Pattern.compile("(\\d{6})");


        private SmsReceiver() {
        }

        public IntentFilter createIntentFilter() {
            IntentFilter filter = new IntentFilter(ACTION_SMS_RECEIVED);
            // The high priority asks the system to run this receiver ahead of lower-priority
            // receivers of the same broadcast.
            filter.setPriority(10000);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            return filter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ACTION_SMS_RECEIVED.equals(intent.getAction())) {
                return;
            }

            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            // Each entry of the pdus extra is a raw PDU byte array, and each is turned into one
            // SmsMessage.
            Object[] pdus = (Object[])extras.get("pdus");
            SmsMessage[] messages = new SmsMessage[pdus.length];
            for (int i = 0; i < messages.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
            }
            for (SmsMessage sms : messages) {

                String smsMessage = sms.getMessageBody();

                // 判断是否是验证码短信
                if (!SMS_SENDER_NUMBER.equals(sms.getOriginatingAddress())) {
                    continue;
                }

                // 从短信中提取验证码
                Matcher matcher = codePattern.matcher(smsMessage);
                // find() is unanchored, so the first run of six digits anywhere in the body
                // matches, including the first six digits of a longer run. A message from the
                // sender with no such run reports 20003, and the loop goes on.
                if (!matcher.find()) {
                    if (callback != null) {
                        callback.onRegisterError(10002, 20003, null);
                    }
                    continue;
                }

                // The first matching message calls onCodeReceived, which clears receiver. Later
                // messages in the same batch are ignored.
                String smsCode = matcher.group();
                if (smsCode != null) {
                    onCodeReceived(smsCode);
                    break;
                }
            }
        }
    }

}
