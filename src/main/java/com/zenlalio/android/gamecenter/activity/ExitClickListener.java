/*
 * Dialog button listener that finishes the main activity whichever button was pressed, since which
 * is never read.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;

    ExitClickListener(final ActivityMain theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        
    }
}
