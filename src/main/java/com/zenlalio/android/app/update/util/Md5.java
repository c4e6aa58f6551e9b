package com.zenlalio.android.app.update.util;

import java.io.File;

import com.zenlalio.android.gamecenter.digest.FileMd5;

/**
 * The MD5 check of a downloaded file; the digest is the app's file MD5 (digest/FileMd5).
 */
public class Md5 {

	/** True when the file's MD5 is the given hex value. */
	public static boolean verifyFileMd5(File file, String md5) {
		return md5.equalsIgnoreCase(FileMd5.md5Hex(file));
	}
}
