/*
 * Opens the VpiDownloadManage screen from the download view's context when that view is clicked.
 * It adds the extra "extra_app" set to "update" only while BaseActivity.lastCount is above zero.
 */
package com.zenlalio.android.gamecenter.base;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.fragment.VpiDownloadManage;

class DownloadViewClickListener implements View.OnClickListener {
    final BaseActivity.ActionBarManager.ActionBarDownloadView downloadView;

    DownloadViewClickListener(final BaseActivity.ActionBarManager.ActionBarDownloadView downloadView) {
        this.downloadView = downloadView;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent();
        // A count of zero or less leaves the intent with no extras.
        if (BaseActivity.lastCount > 0) {
            intent.putExtra("extra_app", "update");
        }
        intent.setClass(downloadView.context, VpiDownloadManage.class);

        downloadView.context.startActivity(intent);

    }

}
