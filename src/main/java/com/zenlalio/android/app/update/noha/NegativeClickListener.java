/*
 * Negative-button listener. It tells its TransDialog that the prompt was declined through
 * sendUserChoice(false), then calls that activity's onDestroy to dismiss the dialog.
 */
package com.zenlalio.android.app.update.noha;

import android.content.DialogInterface;

/**
 * Handles negative button clicks in dialogs
 */
class NegativeClickListener implements DialogInterface.OnClickListener {
    final TransDialog dialog;

    NegativeClickListener(TransDialog dialogParam) {
        this.dialog = dialogParam;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.sendUserChoice(false);
        dialog.onDestroy();
    }
}
