package com.zenlalio.android.app.update.dlpkg;

public interface DownloadListener2 {
	/**
	 * Called once when a download starts.
	 */
	public void onStart();

	/**
	 * Passes the task itself, so the listener reads status and progress from it.
	 */
	public void onUpdate(DownloadTask task);
}
