/*
 * Base for the phone-and-password registration flows. It holds the Android context, the AuthClient
 * that subclasses pass to their request tasks, a Handler for delayed work, and the phone number
 * and password that must be set before submitting.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;

import com.qihoo360.accounts.api.auth.client.AuthClient;

abstract class AuthBase {
	protected static final boolean DEBUG = false;

    protected AuthClient listener;

    /**
     * This Handler is created with the Looper of the constructing thread, so a subclass must be
     * built on a thread that has one. Delayed tasks posted to it run on that thread.
     */
    protected Handler handler = new Handler();

    protected Context context;

    protected String phoneNumber;
    protected String password;

    public AuthBase(Context context, AuthClient listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCredentials(String phoneNumber, String password) {
        this.phoneNumber = phoneNumber;
        this.password = password;
    }

    public static final class MissingParameterException extends RuntimeException {
        private static final long serialVersionUID = 3393988522223117682L;

        public MissingParameterException() {
        }

        public MissingParameterException(String msg) {
            super(msg);
        }

        @Override
        public String getMessage() {
            return "Parameter 'PhoneNumber' or 'Password' not set before call register";
        }
    }

}
