/*
 * Runnable that shows the short download-error toast through the download manager's context when
 * run; it keeps no other state.
 */
package com.zenlalio.android.gamecenter.util;

import com.zenlalio.android.gamecenter.R;

class ChannelStartErrorToastTask implements Runnable {

    final DownloadManager downloadManager;
	ChannelStartErrorToastTask(DownloadManager dm) {
        downloadManager = dm;
    }

    @Override
    public void run() {
        PackageUtils.showShortToastRes(downloadManager.context, R.string.msg_downlod_error);
    }
};
