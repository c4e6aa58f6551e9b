/*
 * Runnable that copies the item's code to the clipboard through RobMain.copyToClipboardFor and
 * then shows the copy_success toast; any exception, such as one from a null code, is printed and
 * no toast appears.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.widget.Toast;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.model.AppInfo;

class RobMainCodeCopyListener implements Runnable {
    final RobMainItemClickListener listener;
    final AppInfo asset;

    RobMainCodeCopyListener(RobMainItemClickListener listener, AppInfo asset) {
        this.listener = listener;
        this.asset = asset;
    }
    @Override
    public void run() {
        try {
            RobMain.copyToClipboardFor(listener.main, this.asset.code);
            Toast.makeText(listener.main.hostActivity.getApplicationContext(),
                    listener.main.hostActivity.getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
