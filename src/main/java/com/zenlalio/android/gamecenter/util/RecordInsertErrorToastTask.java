/*
 * Runnable that, when run, shows the short download-error toast using the download manager's
 * context and holds no other state.
 */
package com.zenlalio.android.gamecenter.util;

import com.zenlalio.android.gamecenter.R;

class RecordInsertErrorToastTask implements Runnable {

    final DownloadManager downloadManager;
	RecordInsertErrorToastTask(DownloadManager dm) {
        downloadManager = dm;
    }
    
    @Override
    public void run() {
        PackageUtils.showShortToastRes(downloadManager.context, R.string.msg_downlod_error);
    }
};
