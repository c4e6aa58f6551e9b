// Stand-in for the account SDK's request dispatcher: the sign-in service is not rebuilt, so no account is ever signed in.
package com.zalrelor.uac.android.api.invoker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;
import com.zalrelor.uac.android.api.provider.LocalComplexProvider;
import com.zalrelor.uac.android.common.provider.TKTEntity;
import com.zalrelor.uac.android.common.util.KVUtils;
import com.zalrelor.uac.android.common.util.LOG;

/**
 * Answers the account operations locally. Account lookups read the local ticket store and report
 * 4016 (not logged in) when it holds no ticket for the appId; sign-in and the service screens
 * report 2 (service unavailable); logout succeeds, as there is no session left afterwards. Every
 * answer goes through the listener.
 */
public class TKTResolver {
    private static final String TAG = "TKTResolver";
    private static final TKTResolver instance = new TKTResolver();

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
        unavailable("relogin", listener);
    }

    public void loginByUser(Activity context, Bundle input, OnResultListener listener) {
        unavailable("loginByUser", listener);
    }

    public void authenticate(Context context, Bundle input, OnResultListener listener) {
        unavailable("authenticate", listener);
    }

    public void logout(Context context, Bundle input, OnResultListener listener) {
        listener.onResult(new Bundle());
    }

    public void showUserInfo(Context context, Bundle input, OnResultListener listener) {
        listener.onError(new ErrInfo(4016));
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
