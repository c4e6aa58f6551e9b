package com.zenlalio.android.gamecenter.util;

import android.os.SystemClock;

import java.io.File;

class DownloadManager$4 extends Thread {

	final DownloadManager downloadManager;
	final String filePath;
	DownloadManager$4(DownloadManager dm, String filePath) {
        downloadManager = dm;
        this.filePath = filePath;
    }
    
    @Override
    public void run() {
        SystemClock.sleep(1000);
        new File(filePath).delete();
    }
}
