/*
 * Handles the gift-claim button. When the stored iscylogin preference is true, it claims the gift
 * for the shown app using the app id as text and the package name. Otherwise it shows a warning
 * dialog asking the user to log in, and that dialog's confirm action is a
 * ServerDetailGiftLoginConfirmListener.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Context;
import android.view.View;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.dialog.CustomAlertDialogBuilder;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;

/**
 * 处理用户点击领取礼包按钮事件
 */
class FragmentServerDetailLoginListener implements View.OnClickListener {

    final FragmentServerDetail owner;

    FragmentServerDetailLoginListener(FragmentServerDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (PreferenceUtil.getBoolean((Context) this.owner.hostActivity, "iscylogin", false)) {
            // Concatenating with an empty string turns appId into the text form that grabGift
            // takes.
            this.owner.grabGift(""+this.owner.appInfo.appId, this.owner.appInfo.packageName);
        } else {
            // 未登录
            new CustomAlertDialogBuilder(this.owner.hostActivity).
                    setTitle(this.owner.hostActivity.getString(R.string.warm_warning)).
                    setMessage(this.owner.hostActivity.getString(R.string.ask_login_coolyun)).
                    setConfirmAction(new ServerDetailGiftLoginConfirmListener(this)).
                    create().show();
        }
    }
}
