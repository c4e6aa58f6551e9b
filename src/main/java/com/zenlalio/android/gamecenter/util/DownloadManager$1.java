package com.zenlalio.android.gamecenter.util;

import com.zenlalio.android.gamecenter.R;

class DownloadManager$1 implements Runnable {

    final DownloadManager downloadManager;
	DownloadManager$1(DownloadManager dm) {
        downloadManager = dm;
    }

    @Override
    public void run() {
        PackageUtils.showShortToastRes(downloadManager.context, R.string.msg_downlod_error);
    }
}
