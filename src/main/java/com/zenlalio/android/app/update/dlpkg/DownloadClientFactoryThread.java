package com.zenlalio.android.app.update.dlpkg;

/**
 * Thread owned by the storage manager; its run() does no work.
 */
class DownloadClientFactoryThread extends Thread {
	
	final DownloadClientFactory owner;

	DownloadClientFactoryThread(DownloadClientFactory aThis) {
		owner = aThis;
	}

	@Override
	public void run() {
	}

}
