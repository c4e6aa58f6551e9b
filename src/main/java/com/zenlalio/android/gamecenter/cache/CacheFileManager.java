/*
 * Shared helper that writes text to files on a background thread pool and checks whether a path is
 * an existing regular file.
 */
package com.zenlalio.android.gamecenter.cache;

import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheFileManager {
	private ExecutorService es = Executors.newCachedThreadPool();
	private static CacheFileManager instance = null;

	public static CacheFileManager getInstance() {
		if (instance == null) {
			instance = new CacheFileManager();
		}
		return instance;
	}

	/**
	 * Returns at once with no result; writes run on a cached pool, so two writes to one file may
	 * finish in any order.
	 */
	public void writeFileAsync(final String fileNameToWriteInto, final String resultToWrite) {
		es.execute(new Runnable() {

			@Override
			public void run() {
				FileWriter2.write(fileNameToWriteInto, resultToWrite);
			}
		});
	}

	public boolean fileExists(String path) {
		if (!TextUtils.isEmpty(path)) {
			File f = new File(path);
			if (f.exists()) {
				if (f.isFile()) {
					return true;
				}
			}
		}
		return false;
	}
}
