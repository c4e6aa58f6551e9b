/*
 * Positive-button listener. It passes acceptance to its TransDialog through sendUserChoice(true),
 * which starts ProcessAppService, then calls the activity's onDestroy to dismiss the dialog.
 */
package com.zenlalio.android.app.update.noha;

import android.content.DialogInterface;

/**
 * Handles positive button clicks in dialogs
 */
class PositiveClickListener implements DialogInterface.OnClickListener {
    final TransDialog dialog;

    PositiveClickListener(TransDialog dialogParam) {
        this.dialog = dialogParam;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.sendUserChoice(true);
        dialog.onDestroy();
    }
}
