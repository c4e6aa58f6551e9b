/*
 * Login-gated button that calls grabGift with the app's giftId and package name when the iscylogin
 * preference is true. Otherwise it shows a warning dialog whose confirm action starts login
 * through uacService.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.dialog.CustomAlertDialogBuilder;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;

class GiftDetailLoginPurchaseClickListener implements View.OnClickListener {

  final FragmentGiftDetail giftDetail;

  GiftDetailLoginPurchaseClickListener(final FragmentGiftDetail giftDetail) {

    this.giftDetail = giftDetail;
  }

  @Override
  public void onClick(View v) {

    // The preference defaults to false, so an absent value sends the user down the login dialog
    // path.
    if (PreferenceUtil.getBoolean(giftDetail.hostActivity, "iscylogin", false)) {

      // Uses giftId, not robId as the other gift buttons do.
      giftDetail.grabGift(giftDetail.app.giftId, giftDetail.app.packageName);
    } else {

      // The confirm runnable only starts login; grabGift is not called from this branch.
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
