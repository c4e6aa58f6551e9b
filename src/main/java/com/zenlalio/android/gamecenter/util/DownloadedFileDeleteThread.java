/*
 * Background thread that waits one second and then deletes the file at the given path, keeping
 * both the wait and the deletion off the caller's thread.
 */
package com.zenlalio.android.gamecenter.util;

import android.os.SystemClock;

import java.io.File;

class DownloadedFileDeleteThread extends Thread {

	final DownloadManager downloadManager;
	final String filePath;
	DownloadedFileDeleteThread(DownloadManager dm, String filePath) {
        downloadManager = dm;
        this.filePath = filePath;
    }
    
    @Override
    public void run() {
        SystemClock.sleep(1000);
        new File(filePath).delete();
    }
}
