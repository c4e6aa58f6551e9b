/*
 * Handles download messages on the handler's thread: what 1 carries a task and cancels it by id
 * through the global download controller, what 2 passes the task to the observer, and other codes
 * are ignored.
 */
package com.zenlalio.android.app.update.dlpkg;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
	final ApplicationDownloadObserver observer;

	DownloadHandler(ApplicationDownloadObserver apk) {
		observer = apk;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			DownloadTask task = (DownloadTask) msg.obj;
			DownloadController manager = DownloadManagerProvider.getDownloadManager();
			manager.cancelTaskById(task.getId());
			break;
		case 2:
			task = (DownloadTask) msg.obj;
			observer.handleUpdateRecord(task);
			break;
		}
	}
}
