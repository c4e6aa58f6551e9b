// Stand-in for the account SDK's request dispatcher: the sign-in service is not rebuilt; a sign-in checks the accounts this device holds (LocalAccounts).
package com.zalrelor.uac.android.api.invoker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;
import com.zalrelor.uac.android.api.provider.LocalComplexProvider;
import com.zalrelor.uac.android.common.provider.TKTEntity;
import com.zalrelor.uac.android.common.util.KVUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.api.view.LoginActivity;

import java.util.UUID;

/**
 * Answers the account operations locally. Account lookups read the local ticket store and report
 * 4016 (not logged in) when it holds no ticket for the appId. A sign-in opens the SDK's login
 * screen (view.LoginActivity); what is typed there is checked against the held accounts: a match
 * stores a ticket and answers uid, tkt and nickname, a mismatch answers LocalAccounts.NO_ACCOUNT or
 * WRONG_PASSWORD, leaving the screen answers a cancel. Logout removes the ticket. The other
 * service screens report 2 (service unavailable). Every answer goes through the listener.
 */
public class TKTResolver {
    private static final String TAG = "TKTResolver";
    private static final TKTResolver instance = new TKTResolver();

    /** The sign-in waiting for the login screen, and its appId. */
    private OnResultListener pendingLogin;
    private String pendingAppId;

    private TKTResolver() {
    }

    public static TKTResolver get(Context context) {
        return instance;
    }

    /** No single-sign-on service is installed alongside this app. */
    public boolean isSSOEnabled(Context context, Bundle input) {
        return false;
    }

    public void getDefaultAccount(Context context, Bundle input, OnResultListener listener) {
        answerAccount(context, input, listener);
    }

    public void getTKTCached(Context context, Bundle input, OnResultListener listener) {
        answerAccount(context, input, listener);
    }

    public void checkSystemAccountPwd(Activity context, Bundle input, OnResultListener listener) {
        listener.onError(new ErrInfo(4016));
    }

    public void relogin(Context context, Bundle input, OnResultListener listener) {
        showLogin(context, input, listener);
    }

    public void loginByUser(Activity context, Bundle input, OnResultListener listener) {
        showLogin(context, input, listener);
    }

    private synchronized void showLogin(final Context context, Bundle input, OnResultListener listener) {
        if (pendingLogin != null) {
            pendingLogin.onCancel();
        }
        pendingLogin = listener;
        pendingAppId = KVUtils.get(input, "appId");
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                context.startActivity(intent);
            }
        });
    }

    /** The login screen's answer: the account and password typed there. */
    public synchronized void finishLogin(Context context, String account, String password) {
        OnResultListener listener = pendingLogin;
        pendingLogin = null;
        if (listener == null) {
            return;
        }
        String uid = LocalAccounts.check(context, account, password);
        if (uid == null) {
            listener.onError(new ErrInfo(LocalAccounts.why(context, account)));
            return;
        }
        String tkt = UUID.randomUUID().toString();
        LocalComplexProvider.get(context).putTKT(pendingAppId, uid, tkt);
        Bundle result = new Bundle();
        result.putString("uid", uid);
        result.putString("tkt", tkt);
        result.putString("nickname", LocalAccounts.nickname(context, uid));
        listener.onResult(result);
    }

    /** The login screen was left without signing in. */
    public synchronized void cancelLogin() {
        if (pendingLogin != null) {
            pendingLogin.onCancel();
            pendingLogin = null;
        }
    }

    public void authenticate(Context context, Bundle input, OnResultListener listener) {
        unavailable("authenticate", listener);
    }

    public void logout(Context context, Bundle input, OnResultListener listener) {
        LocalComplexProvider.get(context).removeTKT(KVUtils.get(input, "appId"));
        listener.onResult(new Bundle());
    }

    public void showUserInfo(Context context, Bundle input, OnResultListener listener) {
        answerAccount(context, input, listener);
    }

    public void showUpgrade(Context context, Bundle input, OnResultListener listener) {
        unavailable("showUpgrade", listener);
    }

    public void showOnlineDeviceInfo(Context context, Bundle input, OnResultListener listener) {
        listener.onError(new ErrInfo(4016));
    }

    private void answerAccount(Context context, Bundle input, OnResultListener listener) {
        TKTEntity tkt = LocalComplexProvider.get(context).getTKT(KVUtils.get(input, "appId"));
        if (TKTEntity.valid(tkt)) {
            Bundle account = new Bundle();
            account.putString("uid", tkt.getUID());
            account.putString("tkt", tkt.getTKT());
            account.putString("nickname", LocalAccounts.nickname(context, tkt.getUID()));
            listener.onResult(account);
        } else {
            listener.onError(new ErrInfo(4016));
        }
    }

    private void unavailable(String operation, OnResultListener listener) {
        LOG.w(TAG, operation + ": the account service is not available in this build");
        listener.onError(new ErrInfo(2));
    }
}
