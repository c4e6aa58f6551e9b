/*
 * Gates the gift claim on login. If the stored iscylogin preference is true, it calls robNumber
 * with the app's robId and package name. Otherwise it shows a warning dialog whose confirm action
 * starts login through uacService.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.dialog.CustomAlertDialogBuilder;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;

class GiftDetailLoginClickListener implements View.OnClickListener {

  final FragmentGiftDetail giftDetail;

  GiftDetailLoginClickListener(final FragmentGiftDetail giftDetail) {

    this.giftDetail = giftDetail;
  }

  @Override
  public void onClick(View v) {

    // A missing preference counts as logged out, because the default is false.
    if (PreferenceUtil.getBoolean(giftDetail.hostActivity, "iscylogin", false)) {

      giftDetail.robNumber(giftDetail.app.robId, giftDetail.app.packageName);
    } else {

      new CustomAlertDialogBuilder(giftDetail.hostActivity)
          .setTitle(giftDetail.hostActivity.getString(R.string.warm_warning))
          .setMessage(giftDetail.hostActivity.getString(R.string.ask_login_coolyun))
          .setConfirmAction(new Runnable() {

            @Override
            public void run() {

              giftDetail.uacService.login();
            }
          }).create().show();
    }
  }
}
