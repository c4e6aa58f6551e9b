// Stand-in for the account SDK's web-service client: the account service is not rebuilt; basic user info comes from the accounts this device holds, every other call fails locally.
package com.zalrelor.uac.android.common.ws;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zalrelor.uac.android.api.invoker.LocalAccounts;
import com.zalrelor.uac.android.common.util.KVUtils;
import com.zalrelor.uac.android.common.util.LOG;

import java.util.List;

/**
 * The basic user info of a held account (uid, nickname) is answered from LocalAccounts, 4016 for a
 * uid not held; each other call answers rcode 2 (service unavailable) and empty values. Answers
 * come on the given handler, or at once when the handler is null. Nothing is sent.
 */
public class BasicWsApi {
    private static final String TAG = "BasicWsApi";
    private static final int UNAVAILABLE = 2;

    private final Context context;
    private final Handler handler;

    public BasicWsApi(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public interface OnCommonListener {
        void onDone(int rcode);
    }

    public interface OnBundleListener {
        void onDone(int rcode, Bundle result);
    }

    public interface OnGetUserLogoListener {
        void onDone(int rcode, String photoPath);
    }

    public interface OnUploadLogoListener {
        void onDone(int rcode, String detail);
    }

    public interface OnGetFreeCallListener {
        void onDone(int rcode, String uid, String phone, String sip, String pwd);
    }

    public interface OnGetBindDeviceListener {
        void onDone(int rcode, List<Bundle> list);
    }

    public interface OnGetQihooTokenListener {
        void onDone(int rcode, String openId, String accessToken, String tuid, String appKey, String refreshToken);
    }

    public void getUserLogo(String uid, String photoUrl, final OnGetUserLogoListener listener) {
        answer("getUserLogo", new Runnable() {
            public void run() {
                listener.onDone(UNAVAILABLE, null);
            }
        });
    }

    public void changePassword(String uid, String tkt, String oldPassword, String newPassword, String appId,
                               final OnCommonListener listener) {
        answer("changePassword", common(listener));
    }

    public void changNickname(String appId, String uid, String tkt, String nickname, final OnCommonListener listener) {
        answer("changNickname", common(listener));
    }

    public void updateUserItem(String uid, String tkt, String key, String value, String appId,
                               final OnCommonListener listener) {
        answer("updateUserItem", common(listener));
    }

    public void updateDeviceId(String uid, String rtkt, String newDeviceId, String oldDeviceId, String appId,
                               final OnCommonListener listener) {
        answer("updateDeviceId", common(listener));
    }

    public void uploadLogo(String uid, String tkt, String localPath, final OnUploadLogoListener listener) {
        answer("uploadLogo", new Runnable() {
            public void run() {
                listener.onDone(UNAVAILABLE, null);
            }
        });
    }

    public void updateHeadImage(String uid, String tkt, String key, String value, String appId,
                                final OnBundleListener listener) {
        answer("updateHeadImage", bundle(listener));
    }

    public void getBasicUserInfo(String uid, String tkt, String appId, final OnBundleListener listener) {
        answer("getBasicUserInfo", basicInfo(uid, listener));
    }

    public void doPostHttp(String api, Bundle data, final OnBundleListener listener) {
        if ("user/get_basic_user_info".equals(api)) {
            answer(api, basicInfo(KVUtils.get(data, "uid"), listener));
            return;
        }
        answer("doPostHttp " + api, bundle(listener));
    }

    private Runnable basicInfo(final String uid, final OnBundleListener listener) {
        return new Runnable() {
            public void run() {
                String nickname = LocalAccounts.nickname(context, uid);
                if (nickname == null) {
                    listener.onDone(4016, null);
                    return;
                }
                Bundle info = new Bundle();
                info.putString("uid", uid);
                info.putString("nickname", nickname);
                listener.onDone(0, info);
            }
        };
    }

    public void doPostThirdHttp(String api, Bundle data, final OnBundleListener listener) {
        answer("doPostThirdHttp " + api, bundle(listener));
    }

    public void getFreeCallInfo(String appId, String uid, String tkt, String type, String phone, String loginSource,
                                final OnGetFreeCallListener listener) {
        answer("getFreeCallInfo", new Runnable() {
            public void run() {
                listener.onDone(UNAVAILABLE, null, null, null, null);
            }
        });
    }

    public void getBindDevice(String appId, String uid, String tkt, String filter,
                              final OnGetBindDeviceListener listener) {
        answer("getBindDevice", new Runnable() {
            public void run() {
                listener.onDone(UNAVAILABLE, null);
            }
        });
    }

    public void getQihooToken(String appId, String uid, String tkt, String accessToken, String source,
                              final OnGetQihooTokenListener listener) {
        answer("getQihooToken", token(listener));
    }

    public void refreshQihooToken(String appId, String uid, String tkt, String accessToken, String source,
                                  final OnGetQihooTokenListener listener) {
        answer("refreshQihooToken", token(listener));
    }

    private static Runnable common(final OnCommonListener listener) {
        return new Runnable() {
            public void run() {
                listener.onDone(UNAVAILABLE);
            }
        };
    }

    private static Runnable bundle(final OnBundleListener listener) {
        return new Runnable() {
            public void run() {
                listener.onDone(UNAVAILABLE, null);
            }
        };
    }

    private static Runnable token(final OnGetQihooTokenListener listener) {
        return new Runnable() {
            public void run() {
                listener.onDone(UNAVAILABLE, null, null, null, null, null);
            }
        };
    }

    private void answer(String call, final Runnable reply) {
        LOG.d(TAG, call);
        if (handler != null) {
            handler.post(reply);
        } else {
            reply.run();
        }
    }
}
