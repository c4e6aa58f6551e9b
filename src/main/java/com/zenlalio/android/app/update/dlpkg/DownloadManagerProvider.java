/*
 * Keeps a process-wide context and download controller in static fields. initialize must run
 * before getDownloadManager returns anything but null, and getContentResolver needs a context set;
 * setContext swaps the context without rebuilding the controller.
 */
package com.zenlalio.android.app.update.dlpkg;

import android.content.ContentResolver;
import android.content.Context;

/**
 * 提供全局系统context和下载管理实例的静态通用类
 */
public class DownloadManagerProvider {

	private static DownloadController downloadManager;
	private static Context appContext;
	
	public static DownloadController getDownloadManager() {
		return downloadManager;
	}

	public static void initialize(Context context) {
		appContext = context;
		downloadManager = new DownloadManagerImpl(appContext);
	}

	public static ContentResolver getContentResolver() {
		return appContext.getContentResolver();
	}

	public static Context getContext() {
		return appContext;
	}

	public static void setContext(Context context) {
		appContext = context;
	}
}
