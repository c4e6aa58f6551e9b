package com.zenlalio.android.gamecenter.online;

import com.zenlalio.android.gamecenter.util.Pair;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;

/**
 * 取出cache目录中的.meta文件，排序后保存到HttpCache中
 */
class CachedItemsInit extends Thread {

	final HttpCache httpCache;

	CachedItemsInit(HttpCache httpCache) {
		super();
		this.httpCache = httpCache;
	}

	@Override
	public void run() {
		File cacheRoot = new File("/data/data/com.zenlalio.android.gamecenter/cache/cache");
		LinkedList<Pair<File, Long>> files = new LinkedList<Pair<File, Long>>();
		File[] fs = cacheRoot.listFiles(HttpCache.suffixFilter(".meta"));
		if (fs == null)
			return;
		for (int i = 0; i < fs.length; i++) {
			File f = fs[i];
			files.add(new Pair<File, Long>(f, Long.valueOf(f.lastModified())));
			if (i % 100 == 0) {
				try {
					sleep(250);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		Collections.sort(files, new SizeComparator(null));
		LinkedList<File> sorted = new LinkedList<File>();
		int count = files.size();
		for (int i = 0; i < count; i++) {
			Pair<File, Long> p = files.get(i);
			if (p != null && p.first != null)
				sorted.add(p.first);
		}
		httpCache.cachedFiles = sorted;
	}
}
