/*
 * Handles the buy button on the server detail fragment. When the "iscylogin" preference is true,
 * it starts rob for the fragment's app; otherwise it shows a warning dialog asking the user to log
 * in, whose confirm action is a ServerDetailBuyLoginConfirmListener.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Context;
import android.view.View;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.dialog.CustomAlertDialogBuilder;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;

class ServerDetailBuyClickListener implements View.OnClickListener {
  ServerDetailBuyClickListener(FragmentServerDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentServerDetail fragment;

  @Override
  public void onClick(View view) {
    // A missing preference counts as logged out, because the default is false.
    boolean isLogin = PreferenceUtil.getBoolean((Context) this.fragment.hostActivity, "iscylogin", false);
    if (isLogin) {
      // appId is passed in its String form, so an appId of 42 becomes "42".
      this.fragment.rob(""+this.fragment.appInfo.appId, this.fragment.appInfo.packageName);
    } else {
      new CustomAlertDialogBuilder(this.fragment.hostActivity).setTitle(this.fragment.hostActivity.getString(R.string.warm_warning))
              .setMessage(this.fragment.hostActivity.getString(R.string.ask_login_coolyun))
              .setConfirmAction(new ServerDetailBuyLoginConfirmListener(this)).create().show();
    }
  }
}
