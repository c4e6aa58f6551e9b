/*
 * Reads an HTTP response body into memory and, at construction, scans a fixed cache directory in
 * the background. The constructor creates the directory and starts a daemon CachedItemsInit
 * thread. That thread lists the .http files there, sorts them by size with SizeComparator and
 * publishes them in cachedFiles, largest first. fetchBytes executes the request through the given
 * client and returns the whole body wrapped in a ByteBuffer; a 304 status yields an empty buffer.
 */
package com.zenlalio.android.gamecenter.online;

import com.zenlalio.android.gamecenter.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * http 请求工具, 服务端负责判断是否回304.
 */
public class HttpCache {

	private static final String	CACHE_DIR		= "/data/data/com.zenlalio.android.gamecenter/cache/cache";
	private static final String	CACHE_DIR_NAME	= "/Coolmart/cache";
	private static final int	BUFFER_SIZE		= 1024 * 8;
	private static final int	SMALL_BUFFER_SIZE	= 1024;
	/**
	 * Written by the background scan started in the constructor; it is null until that thread has
	 * finished.
	 */
	LinkedList<File>			cachedFiles		= null;

	public HttpCache () {
		new File(CACHE_DIR).mkdirs();
		CachedItemsInit t = new CachedItemsInit();
		// Daemon, so the directory scan never keeps the process alive.
		t.setDaemon(true);
		t.start();
	}

	public ByteBuffer fetchBytes(String url, boolean force, HttpClient client, HttpUriRequest request) throws ClientProtocolException, IOException {
		HttpResponse response = client.execute(request);
		ByteBuffer toReturn = null;

		// On 304 nothing is written to os, so the returned buffer wraps a zero-length array.
		if (response.getStatusLine().getStatusCode() == 304) {
			// 只有有缓存时才可能回传304 , 没有缓存时应该避免使用此请求!
			try {
				ByteArrayOutputStream os = new ByteArrayOutputStream(BUFFER_SIZE);
				toReturn=ByteBuffer.wrap(os.toByteArray());;
				os.close();
				return toReturn;
			} catch (Throwable t) {
				// 缓存有问题, 直接做普通的http请求

				response = client.execute(request);
			}
		}
		InputStream in = response.getEntity().getContent();
		ByteArrayOutputStream os = new ByteArrayOutputStream(BUFFER_SIZE); // 预分配，优化内存操作过程

		byte[] buffer = new byte[BUFFER_SIZE];
		try {
		// Copies in 8 KB chunks until read returns -1; a 20,000-byte body takes reads of 8192,
		// 8192 and 3616 bytes, then the final -1.
		do {
			int len = in.read(buffer, 0, buffer.length);
			if (len == -1) break; // 最后一次读
			os.write(buffer, 0, len);
		} while (true);
		} finally {
			in.close();
		}

		toReturn=ByteBuffer.wrap(os.toByteArray());;
		in.close();
		os.close();
		return toReturn;
	}

	static FilenameFilter suffixFilter(String suffix) {
		return new SuffixFilter(suffix);
	}

	/**
	 * 初始化时找出缓存目录中所有.http文件及其大小，按大小排序后记入 cachedFiles
	 */
	class CachedItemsInit extends Thread {

		public void run() {
			// listFiles returns null when the directory is missing or unreadable, which leaves
			// cachedFiles empty rather than null.
			File[] found = new File(CACHE_DIR).listFiles(suffixFilter(".http"));
			List<Pair<File, Long>> fileSize = new ArrayList<Pair<File, Long>>();
			if (found != null) {
				for (File file : found) {
					fileSize.add(new Pair<File, Long>(file, file.length()));
				}
			}
			Collections.sort(fileSize, new SizeComparator(this));

			// The pairs are sorted smallest first and each is added at the front, so the list ends
			// largest first: sizes 10, 30, 20 sort to 10, 20, 30 and become 30, 20, 10.
			cachedFiles = new LinkedList<File>();
			for (Pair<File, Long> file : fileSize) {
				cachedFiles.addFirst(file.first);
			}

		}
	}
}
