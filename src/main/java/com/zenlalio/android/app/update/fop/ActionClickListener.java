package com.zenlalio.android.app.update.fop;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

  final FAOpe.InstallDialog dialog;

  ActionClickListener(FAOpe.InstallDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Sends the request before dismissing, so the request still goes out while the dialog is
   * closing.
   */
  @Override
  public void onClick(View view) {
    dialog.sendUpdateRequest();
    dialog.dismiss();
  }
}
