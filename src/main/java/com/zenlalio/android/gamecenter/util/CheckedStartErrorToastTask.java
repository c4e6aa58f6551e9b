/*
 * Runnable that, when run, shows the same short download-error toast using the context held by the
 * given download manager.
 */
package com.zenlalio.android.gamecenter.util;

import com.zenlalio.android.gamecenter.R;

class CheckedStartErrorToastTask implements Runnable {

    final DownloadManager downloadManager;
	CheckedStartErrorToastTask(DownloadManager dm) {
        downloadManager = dm;
    }

    @Override
    public void run() {
        PackageUtils.showShortToastRes(downloadManager.context, R.string.msg_downlod_error);
    }
}
