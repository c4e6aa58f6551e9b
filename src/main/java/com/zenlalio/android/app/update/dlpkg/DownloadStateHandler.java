package com.zenlalio.android.app.update.dlpkg;

/**
 * Download state handler
 * 
 */
public interface DownloadStateHandler {
	// Actions
	public static final int ACTION_RETRY = 1;
	/**
	 * Returned by getAction alongside ACTION_RETRY.
	 */
	public static final int ACTION_CANCEL = 2;

	// Get the user's action
	public int getAction();

	// handle the tasks
	public void handleTask(DownloadTask task);
}
