/*
 * Runnable that copies the item's content text to the clipboard through RobMain.copyToClipboardFor
 * and then shows the copy_success toast; any exception, such as one from a null content, is
 * printed and no toast appears.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.widget.Toast;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.model.AppInfo;

class RobMainContentCopyListener implements Runnable {
    final RobMainItemClickListener listener;
    final AppInfo asset;

    RobMainContentCopyListener(RobMainItemClickListener listener, AppInfo asset) {
        this.listener = listener;
        this.asset = asset;
    }
    @Override
    public void run() {
        try {
            RobMain.copyToClipboardFor(listener.main, this.asset.content);
            Toast.makeText(listener.main.hostActivity.getApplicationContext(),
                    listener.main.hostActivity.getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
