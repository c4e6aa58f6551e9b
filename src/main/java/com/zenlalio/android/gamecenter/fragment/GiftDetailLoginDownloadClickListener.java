/*
 * Applies the same login gate as the other gift buttons in this fragment. When the iscylogin
 * preference is true, it calls robNumber with the app's robId and package name. Otherwise a
 * confirm dialog offers to start uacService.login.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.dialog.CustomAlertDialogBuilder;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;

class GiftDetailLoginDownloadClickListener implements View.OnClickListener {

  final FragmentGiftDetail giftDetail;

  GiftDetailLoginDownloadClickListener(final FragmentGiftDetail giftDetail) {

    this.giftDetail = giftDetail;
  }

  @Override
  public void onClick(View v) {

    if (PreferenceUtil.getBoolean(giftDetail.hostActivity, "iscylogin", false)) {

      giftDetail.robNumber(giftDetail.app.robId, giftDetail.app.packageName);
    } else {

      // This branch only starts login; robNumber is not called from here once login finishes.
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
