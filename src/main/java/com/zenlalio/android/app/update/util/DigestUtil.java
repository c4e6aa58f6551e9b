/*
 * Hex-encodes message digests of strings, byte arrays and files, and compares them with expected
 * hex strings. Every public method feeds the single static MessageDigest created in the static
 * block and ends with digest(), which returns the hash and resets that instance for the next call.
 * toHex then turns each hash byte into two lowercase hex characters.
 */
package com.zenlalio.android.app.update.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

	private static MessageDigest digest = null;
	private static char HEX_CHARS[] = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	static {
		// A NoSuchAlgorithmException is swallowed here, which leaves digest null, so later calls
		// would throw NullPointerException.
		try {
			digest = MessageDigest.getInstance("");
		} catch (NoSuchAlgorithmException e) {
		}
	}

	/**
	 * 返回摘要的十六进制字符串
	 */
	public static String digest(String in) {
		// The text is encoded with the platform default charset before hashing.
		return digest(in.getBytes());
	}

	public static String digest(byte[] data) {
		digest.update(data);
		return toHex(digest.digest());
	}

	/**
	 * 比较字符串的摘要是否与给定值相等
	 */
	public static boolean isDigestMatch(String str, String expected) {
		if (TextUtils.isEmpty(str) || TextUtils.isEmpty(expected)) {
			return false;
		}
		// The comparison is case-sensitive against lowercase hex output, so an uppercase expected
		// value never matches.
		return digest(str).equals(expected);

	}

	public static String computeFileDigest(File file) throws Exception {

		InputStream fis;
		fis = new FileInputStream(file);
		byte[] buffer = new byte[1024];
		int numRead = 0;
		// read returns -1 at end of file. An empty file skips the loop and yields the hash of no
		// data.
		while ((numRead = fis.read(buffer)) > 0) {
			digest.update(buffer, 0, numRead);
		}
		fis.close();
		return toHex(digest.digest());

	}

	public static String digestOfFilePath(String path) {
		String result = null;
		try {
			if (!TextUtils.isEmpty(path)) {
				result = computeFileDigest(new File(path));
			}

		} catch (Exception e) {
		}

		return result;

	}

	public static boolean verifyFileDigest(File file, String expected)
			throws Exception {
		if (file == null || !file.isFile() || !file.exists()
				|| TextUtils.isEmpty(expected)) {
			return false;
		} else {
			// Null, missing or non-regular files and an empty expected value return false instead
			// of throwing, but read errors still propagate.
			return computeFileDigest(file).equals(expected);
		}
	}

	private static String toHex(byte[] digest) {
		return toHex(digest, 0, digest.length);
	}

	private static String toHex(byte[] digest, int offset, int len) {

		StringBuffer buf = new StringBuffer(len * 2);
		int end = offset + len;
		for (int i = offset; i < end; i++) {
			appendHexByte(digest[i], buf);
		}
		return buf.toString();

	}

	private static void appendHexByte(byte b, StringBuffer buf) {

		// Masking before the shift stops negative bytes from sign-extending. Byte 0xA7 (-89) gives
		// 0xA0 >> 4 = 10, which is 'a', and the low nibble 7 gives '7', so the output is "a7".
		char high = HEX_CHARS[(b & 0xf0) >> 4];
		char low = HEX_CHARS[b & 0x0f];
		buf.append(high);
		buf.append(low);

	}

}
