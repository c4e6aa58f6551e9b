// Stand-in for the account SDK's user-info interface, implemented by CoolUserInfo2.
package com.zalrelor.uac.android.api.support;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;
import com.zalrelor.uac.android.api.ResultFuture;

import java.util.List;

/**
 * User profile operations. The int-returning calls return 0 when the request was started, or an
 * error code when the input was rejected; the outcome arrives through the listener.
 */
public interface UserInfo {

    interface OnUserInfoListener {
        void onResult(Bundle data);

        void onError(ErrInfo err);
    }

    interface OnGetBindListener {
        void onResult(Bundle data, List<Bundle> devices);

        void onError(ErrInfo err);
    }

    int getBasicUserInfo(Bundle data, OnUserInfoListener listener);

    int getDetailUserInfo(Bundle data, OnUserInfoListener listener);

    int getUserPhoto(Bundle data, OnUserInfoListener listener);

    int changeUserInfo(Bundle data, OnUserInfoListener listener);

    void getFreeCall(Context context, String appId, String type, OnUserInfoListener listener);

    int getBindDevice(Bundle data, OnGetBindListener listener);

    ResultFuture<Bundle> getBasicUserInfoSync(Bundle data, Handler handler, OnResultListener listener);

    int getQihooToken(Bundle data, OnUserInfoListener listener);

    int refreshQihooToken(Bundle data, OnUserInfoListener listener);

    int getUserInfoAnd360Bind(Context context, String appId, OnUserInfoListener listener);

    int doPostHttp(String api, Bundle data, OnUserInfoListener listener);

    int doThirdPostHttp(String api, Bundle data, OnUserInfoListener listener);

    int updateDeviceId(Context context, Bundle data, OnUserInfoListener listener);
}
