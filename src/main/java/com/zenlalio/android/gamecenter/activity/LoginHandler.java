/*
 * Turns result codes from the login and one-key registration flows into UI changes on the login
 * activity: toasts, the loading view and, on success, saving the login, broadcasting it and
 * closing the screen. Codes arrive in msg.what, and for 104, 101 and 106 msg.obj must hold the
 * user id string. Codes with no case are ignored.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.util.Util;

/**
 * 描述: 处理界面接口数据的类.<br>
 */
class LoginHandler extends Handler {
    final ActivityCoolyunLogin activity;

    LoginHandler(ActivityCoolyunLogin activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 登录成功
        case 104:
            // The id from msg.obj is saved before cy.login.success.broadcast is sent and before
            // the activity finishes.
            Util.showShortToastRes(activity.getApplicationContext(), R.string.login_success);
            String backUserId = (String) msg.obj;
            activity.saveCoolyunLogin(backUserId);
            Intent intent = new Intent("cy.login.success.broadcast");
            activity.sendBroadcast(intent);
            activity.loadingView.setVisibility(View.GONE);
            MobclickAgent.onEvent(activity,"CYlogining");
            activity.finish();
            break;

        case 101:
            activity.loadingView.setVisibility(View.GONE);
            // Opens the set-password dialog for the id carried in msg.obj; case 106 does the same
            // after its toast.
            String hasPsdUserId = (String) msg.obj;
            activity.showSetPasswordDialog(hasPsdUserId);
            break;

        // 用户不存在
        case 102:
            Util.showShortToastRes(activity.getApplicationContext(), R.string.login_back_user_not_exist);
            activity.loadingView.setVisibility(View.GONE);
            break;

        // 密码错误
        case 103:
            Util.showShortToastRes(activity.getApplicationContext(), R.string.login_psd_wrong);
            activity.loadingView.setVisibility(View.GONE);
            break;

        case 105:
            Util.showShortToastRes(activity.getApplicationContext(), R.string.remindered_onekey_register_back);
            activity.loadingView.setVisibility(View.GONE);
            break;

        case 106:
            activity.loadingView.setVisibility(View.GONE);
            Util.showShortToastRes(activity.getApplicationContext(), R.string.no_psd_onekey_register_back);
            String nopsdUserId = (String) msg.obj;
            activity.showSetPasswordDialog(nopsdUserId);
            break;

        // 一键注册失败
        case 113:
            activity.loadingView.setVisibility(View.GONE);
            Util.showShortToastRes(activity.getApplicationContext(), R.string.one_key_register_failure);
            break;
        case 112:
            activity.loadingView.setVisibility(View.GONE);
            Util.showShortToastRes(activity.getApplicationContext(), R.string.coolyun_has_psd_id);
            break;

        // 设置密码成功
        case 108:
            // The password-setting results only toast, and 108 also logs an analytics event;
            // neither touches the loading view.
            Util.showShortToastRes(activity.getApplicationContext(), R.string.set_psd_success);
            MobclickAgent.onEvent(activity,"CY_register_success");
            break;

        // 设置密码失败
        case 109:
            Util.showShortToastRes(activity.getApplicationContext(), R.string.set_psd_failure);
            break;
        // 网络操作失败
        case 110:
            // This case and 111 show literal text instead of string resources.
            Util.showShortToast(activity.getApplicationContext(), "网络操作失败");
            activity.loadingView.setVisibility(View.GONE);
            break;
        case 111:
            Util.showShortToast(activity.getApplicationContext(), "对不起您的账户已经停用，请您激活后登陆!");
            activity.loadingView.setVisibility(View.GONE);
            break;

        // loadingview展示
        case 114:
            // Codes 114 and 115 are the only ones that show the loading view; every other case
            // that touches it hides it.
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.loadingView.setLoadingText(activity.getString(R.string.login_ing));
            break;
        // loadingview展示
        case 115:
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.loadingView.setLoadingText(activity.getString(R.string.onekey_register_ing));
            break;
        }
    }

}
