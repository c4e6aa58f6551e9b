/*
 * Two-level image cache: a static, size-bounded in-memory table of drawables keyed by URL, backed
 * by DiskCache while diskCacheEnabled is set. Each put stores in memory and then on disk. Each get
 * tries memory first, then disk, and copies a disk hit into memory. The three put/get pairs differ
 * only in which DiskCache location they use. cacheKeys records insertion order so putMemory can
 * evict the oldest entries.
 */
package com.zenlalio.android.gamecenter.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenlalio.android.gamecenter.util.DeviceInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageCache {
	public static boolean diskCacheEnabled = true;
	private static final int REMOVE_BATCH_SIZE = 10;
	private static int maxSize = 60;
	public ImageCache instance;

	public ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		// Calling this raises the static memory limit from 60 to 80 when the model's first digit
		// is 7, 8 or 9; the limit is never lowered again.
		String model = DeviceInfo.getDeviceModel();
		if (hasMobilePrefix(model)) {
			maxSize = 80;
		}
		return instance;
	}

	// 型号中的第一个数字是否为 7、8 或 9
	public boolean hasMobilePrefix(String model) {
		boolean mobile = false;
		ArrayList<String> splitList = new ArrayList<String>();
		Pattern p = Pattern.compile("[^0-9]");
		if (model == null) {
			return mobile;
		}
		Matcher m = p.matcher(model);
		// Strips every non-digit, e.g. "SM-N9005" becomes "9005", whose first digit 9 gives true;
		// a model with no digits gives false.
		model = m.replaceAll("");
		for (int i = 0; i < model.length(); i++) {
			splitList.add(model.substring(i, i + 1));
		}

		if (!splitList.isEmpty() && (splitList.get(0).equals("7") || splitList.get(0).equals("8") || splitList.get(0).equals("9"))) {
			mobile = true;
		}

		return mobile;
	}

	private static Drawable placeholder;
	private static Hashtable<String, Drawable> memoryCache = new Hashtable<String, Drawable>();
	private static ArrayList<String> cacheKeys = new ArrayList<String>();

	public static void put(Context context, String url, Drawable image) {
		putMemory(url, image);

		if (diskCacheEnabled) {
			DiskCache.put(context, url, image);
		}
	}
	public static void putToFileDir(Context context, String url, Drawable image) {
		putMemory(url, image);

		if (diskCacheEnabled) {
			DiskCache.putToFileDir(context, url, image);
		}
	}
	public static void putToExternalDir(Context context, String url, Drawable image) {
		putMemory(url, image);

		if (diskCacheEnabled) {
			DiskCache.putToExternalDir(context, url, image);
		}
	}

	public static Drawable get(Context context, String url) {
		Drawable image = null;

		if (memoryCache.containsKey(url)) {
			image = memoryCache.get(url);
		} else if (diskCacheEnabled) {
			image = DiskCache.get(context, url);

			if (image != null) {
				putMemory(url, image);
			}
		}

		return image;
	}
	public static Drawable getFromFileDir(Context context, String url) {
		Drawable image = null;

		if (memoryCache.containsKey(url)) {
			image = memoryCache.get(url);
		} else if (diskCacheEnabled) {
			image = DiskCache.getFromFileDir(context, url);

			if (image != null) {
				putMemory(url, image);
			}
		}

		return image;
	}
	public static Drawable getFromExternalDir(Context context, String url) {
		Drawable image = null;

		if (memoryCache.containsKey(url)) {
			image = memoryCache.get(url);
		} else if (diskCacheEnabled) {
			image = DiskCache.getFromExternalDir(context, url);

			if (image != null) {
				putMemory(url, image);
			}
		}

		return image;
	}

	public static void putMemory(String url, Drawable image) {
		// When full, the ten oldest keys are dropped first: with maxSize 60 and 60 distinct
		// entries, the 61st put leaves 51.
		if (memoryCache.size() >= maxSize) {
			for (int i = 0; i < REMOVE_BATCH_SIZE; i++) {
				memoryCache.remove(cacheKeys.remove(0));
			}
		}

		memoryCache.put(url, image);
		cacheKeys.add(url);
	}

	public static String fileNameOf(String url) {
		if (url == null) {
			return null;
		}

		String tokens[] = url.split("/");

		return tokens[tokens.length - 1];
	}
}
