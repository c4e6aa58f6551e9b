package com.zenlalio.android.app.update.fop;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

  final FAOpe.InstallDialog dialog;

  RetryClickListener(FAOpe.InstallDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Does the same as ActionClickListener: it sends the request, then dismisses.
   */
  @Override
  public void onClick(View view) {
    dialog.sendUpdateRequest();
    dialog.dismiss();
  }
}
