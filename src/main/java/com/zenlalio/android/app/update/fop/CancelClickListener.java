package com.zenlalio.android.app.update.fop;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

  final FAOpe.InstallDialog dialog;

  CancelClickListener(FAOpe.InstallDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Only closes the dialog; no request is sent.
   */
  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
