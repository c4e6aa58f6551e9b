/*
 * Supplies the file and network steps of the update flow. It extracts ZIP archives but refuses
 * entries that resolve outside the target directory. It downloads over HTTP only when the response
 * Content-Type passes a per-method test, then optionally checks an MD5. Its helpers read, find,
 * delete, copy and size files, measure free space and look up MIME types. Most instance methods
 * are synchronized, so those calls run one at a time on one instance. Each method catches its own
 * errors and reports false, -1, 0, null, an empty string or an error UpdateState instead of
 * throwing.
 */
package com.zenlalio.android.app.update.util;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zenlalio.android.app.update.result.ErrorCodes;
import com.zenlalio.android.app.update.result.UpdateState;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class FileOperationController {
	/* 常量定义 */
	private static final int CONNECT_TIMEOUT = 60000;
	private static final int READ_TIMEOUT = 60000;
	/**
	 * 4096-byte chunk size used by every read-and-write loop here.
	 */
	private static final int BUFFER_SIZE = 4 * 1024;
	/**
	 * Reserve that isSpaceBelowThreshold keeps free on top of the file size: 5 * 1024 * 1024 =
	 * 5,242,880 bytes.
	 */
	private static final int SPACE_THRESHOLD = 5 * 1024 * 1024; // 5Mb

	private static String CONTENT_TYPE_HEADER = "Content-Type";
	private static String CONTENT_LENGTH_HEADER = "Content-Length";
	private static String CONTENT_URL_HEADER = "Content-Url";

	public static String MIME_ZIP = "application/zip";
	public static String MIME_HTML = "text/html";
	public static String MIME_APK = "application/vnd.android.package-archive";

	private Context mContext;

	public FileOperationController() {
	}

	public FileOperationController(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * 解压一个压缩文件到指定目录
	 *
	 * @param zipFileString
	 *            文件路径
	 * @param directory
	 *            目标目录
	 * @return 解压结果
	 */
	public synchronized UpdateState unzip(String zipFileString, String directory) {

		// An UpdateState with enabled false means success; enabled true carries the error code,
		// the exception text and the path marker. Entries are written one by one, so a failure
		// mid-archive leaves the earlier entries on disk.
		UpdateState result = new UpdateState();
		ZipFile zipFile = null;
		InputStream is = null;
		FileOutputStream fos = null;

		try {

			zipFile = new ZipFile(zipFileString, "gbk");
			// The canonical form resolves ".." and symbolic links, so checkEntryTarget compares
			// real locations.
			String basePath = new File(directory + File.separator).getCanonicalPath();
			for (Enumeration<?> entries = zipFile.getEntries(); entries
					.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				if (entry.isDirectory()) {
					String dirstr = directory + File.separator
							+ entry.getName();

					File f = new File(dirstr);
					// Checked before mkdir so a directory entry pointing outside basePath is never
					// created; the IOException aborts the whole unzip.
					checkEntryTarget(basePath, f, entry.getName());
					f.mkdir();
					continue;
				}

				fos = null;

				String strFilePath = directory + File.separator
						+ entry.getName();

				// The parent directory is everything before the last separator: entry "res/a.png"
				// under "/x" gives "/x/res/a.png" and so "/x/res".
				String strDirPath = strFilePath.substring(0,
						strFilePath.lastIndexOf(File.separator));
				File tempFile = new File(strFilePath);
				checkEntryTarget(basePath, tempFile, entry.getName());
				File tempDir = new File(strDirPath);

				if (!tempDir.exists()) {
					tempDir.mkdirs();
				}

				tempFile.createNewFile();

				is = zipFile.getInputStream(entry);
				fos = new FileOutputStream(tempFile);

				byte[] b = new byte[BUFFER_SIZE];
				int data;
				while ((data = is.read(b)) != -1) {
					fos.write(b, 0, data);
					fos.flush();
				}

				// Streams are closed after each entry; the closes in finally cover an entry that
				// fails mid-copy.
				if (is != null) {
					is.close();
				}

				if (fos != null) {
					fos.close();
				}
			}
			if (zipFile != null) {
				zipFile.close();
			}

			result.setEnabled(false);

		} catch (Exception ex) {

			result.setEnabled(true);
			result.setCode(1);
			// The code is first set to 1 and then replaced by whatever
			// ErrorCodes.OTHER_EXCEPTION.toErrorCode returns for that 1.
			result.setCode(ErrorCodes.OTHER_EXCEPTION.toErrorCode(result.getCode()));
			result.setDescription(ex.toString());
			result.setPath("OTHER_EXCEPTION");
		} finally {
			closeQuietly(is);
			closeQuietly(fos);
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}

		return result;
	}

	/**
	 * Throws unless the canonical target is basePath itself or lies beneath it. With basePath
	 * "/d/out", "/d/out/a/b" passes. An entry "../x" resolving to "/d/x" fails, and so does the
	 * sibling "/d/outer/f". The appended separator is what rejects the sibling.
	 */
	private static void checkEntryTarget(String basePath, File target, String entryName)
			throws IOException {
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Zip entry outside target directory: " + entryName);
		}
	}

	/**
	 * Closes if non-null and ignores an IOException, for finally blocks where the stream may never
	 * have been opened.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 下载图片文件
	 *
	 * @param filename
	 *            下载链接
	 * @param destDir
	 *            目标目录
	 * @param destFileName
	 *            文件名
	 * @param md5
	 *            md5校验值，为空时无法校验
	 * @return 下载并校验成功时返回true
	 */
	public synchronized boolean downloadImage(String filename, String destDir,
			String destFileName, String md5) {

		// Returns true only when three things hold: the connection succeeds, the Content-Type
		// starts with "image/", and Md5.verifyFileMd5 accepts the saved file if an md5 is given.
		// The whole body is gathered in memory before writing, so memory use grows with the file
		// size.
		boolean result = true;

		File destFile = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = null;

		try {

			// Empty arguments return false before any connection is made; the finally block then
			// runs with all resources still null.
			if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(destDir)
					|| TextUtils.isEmpty(destFileName)) {
				return false;
			}

			URL url = new URL(filename);

			File fileDir = new File(destDir);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}

			destFile = new File(fileDir, destFileName);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.connect();

			// 去除分号后面的参数，不转换大小写
			String contentType = conn.getHeaderField(CONTENT_TYPE_HEADER);
			// Parameters after ';' are cut and case is kept, so "image/png; q=1" becomes
			// "image/png" while "IMAGE/PNG" fails the startsWith test.
			if (contentType != null) {
				contentType = contentType.trim();
				int index = contentType.indexOf(';');
				if (index != -1) {
					contentType = contentType.substring(0, index);
				}
			}
			if (!TextUtils.isEmpty(contentType)
					&& contentType.startsWith("image/")) {

				is = conn.getInputStream();
				// The output is opened before the body is read, so destFile exists, empty, if
				// reading then fails.
				fos = new FileOutputStream(destFile);
				baos = new ByteArrayOutputStream();

				byte[] buf = new byte[BUFFER_SIZE];
				int readBytes;
				while ((readBytes = is.read(buf)) != -1) {
					baos.write(buf, 0, readBytes);
					baos.flush();
				}

				baos.writeTo(fos);
				fos.flush();

				if (!TextUtils.isEmpty(md5)) {
					result = Md5.verifyFileMd5(destFile, md5);
				}

			} else {
				// A rejected type also deletes any earlier file of the same name in destDir.
				if (destFile != null) {
					if (destFile.exists()) {
						destFile.delete();
					}
				}
				result = false;
			}

			if (is != null) {
				is.close();
			}

			if (fos != null) {
				fos.close();
			}

			if (baos != null) {
				baos.close();
			}

			if (conn != null) {
				conn.disconnect();
			}
		} catch (Exception e) {
			result = false;
		} finally {
			closeQuietly(is);
			closeQuietly(fos);
			closeQuietly(baos);
			if (conn != null) {
				conn.disconnect();
			}
		}

		return result;
	}


	/**
	 * 下载文件，服务器返回HTML页面时视为失败
	 *
	 * @param filename
	 *            下载链接
	 * @param destDir
	 *            目标目录
	 * @param destFileName
	 *            文件名
	 * @param md5
	 *            md5校验值，为空时无法校验
	 * @return 下载并校验成功时返回true
	 */
	public synchronized boolean downloadNonHtml(String filename, String destDir,
												String destFileName, String md5) {
		// Same steps as downloadImage, but any non-empty Content-Type is accepted unless it starts
		// with "text/html"; a response without the header is rejected.
		boolean result = true;

		File destFile = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = null;

		try {

			if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(destDir)
					|| TextUtils.isEmpty(destFileName)) {
				return false;
			}

			URL url = new URL(filename);

			File fileDir = new File(destDir);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}

			destFile = new File(fileDir, destFileName);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.connect();

			String contentType = conn.getHeaderField(CONTENT_TYPE_HEADER);
			if (contentType != null) {
				contentType = contentType.trim();
				int index = contentType.indexOf(';');
				if (index != -1) {
					contentType = contentType.substring(0, index);
				}
			}

			// Case is kept here too: "text/html;charset=utf-8" trims to "text/html" and is
			// refused, while "Text/HTML" passes.
			if (!TextUtils.isEmpty(contentType) && !contentType.startsWith(MIME_HTML) ) {

				is = conn.getInputStream();
				fos = new FileOutputStream(destFile);
				baos = new ByteArrayOutputStream();

				byte[] buf = new byte[BUFFER_SIZE];
				int readBytes;
				while ((readBytes = is.read(buf)) != -1) {
					baos.write(buf, 0, readBytes);
					baos.flush();
				}

				baos.writeTo(fos);
				fos.flush();

				if (!TextUtils.isEmpty(md5)) {
					result = Md5.verifyFileMd5(destFile, md5);
				}

			} else {
				if (destFile != null) {
					if (destFile.exists()) {
						destFile.delete();
					}
				}
				result = false;
			}

			if (is != null) {
				is.close();
			}

			if (fos != null) {
				fos.close();
			}

			if (baos != null) {
				baos.close();
			}

			if (conn != null) {
				conn.disconnect();
			}

		} catch (Exception e) {
			result = false;
		} finally {
			closeQuietly(is);
			closeQuietly(fos);
			closeQuietly(baos);
			if (conn != null) {
				conn.disconnect();
			}
		}

		return result;
	}

	/**
	 * 下载文件，服务器返回的MIME Type须与文件名对应的MIME Type一致
	 *
	 * @param filename
	 *            下载链接
	 * @param destDir
	 *            目标目录
	 * @param destFileName
	 *            文件名
	 * @param md5
	 *            md5校验值，为空时无法校验
	 * @return 下载并校验成功时返回true
	 */
	public synchronized boolean downloadIfTypeMatches(String filename, String destDir,
												String destFileName, String md5) {
		// Same steps as downloadImage, but the response type must be a prefix of the type
		// MimeTypeMap gives for destFileName's extension; for "app.apk" that expected type is
		// MIME_APK.
		boolean result = true;

		File destFile = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = null;

		try {

			if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(destDir)
					|| TextUtils.isEmpty(destFileName)) {
				return false;
			}

			URL url = new URL(filename);

			File fileDir = new File(destDir);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}

			destFile = new File(fileDir, destFileName);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.connect();

			String realContentType = conn.getHeaderField(CONTENT_TYPE_HEADER);
			if (realContentType != null) {
				realContentType = realContentType.trim();
				int index = realContentType.indexOf(';');
				if (index != -1) {
					realContentType = realContentType.substring(0, index);
				}
			}
			String expectContentType = getMimeTypeByName(destFileName);

			// The test is expected.startsWith(real), so a shorter real type such as
			// "application/vnd" also passes. When no type is known for the name, expectContentType
			// is null, the call throws, and the catch returns false.
			if (!TextUtils.isEmpty(realContentType) && expectContentType.startsWith(realContentType)) {

				is = conn.getInputStream();
				fos = new FileOutputStream(destFile);
				baos = new ByteArrayOutputStream();

				byte[] buf = new byte[BUFFER_SIZE];
				int readBytes;
				while ((readBytes = is.read(buf)) != -1) {
					baos.write(buf, 0, readBytes);
					baos.flush();
				}

				baos.writeTo(fos);
				fos.flush();

				if (!TextUtils.isEmpty(md5)) {
					result = Md5.verifyFileMd5(destFile, md5);
				}

			} else {
				if (destFile != null) {
					if (destFile.exists()) {
						destFile.delete();
					}
				}
				result = false;
			}

			if (is != null) {
				is.close();
			}

			if (fos != null) {
				fos.close();
			}

			if (baos != null) {
				baos.close();
			}

			if (conn != null) {
				conn.disconnect();
			}

		} catch (Exception e) {
			result = false;
		} finally {
			closeQuietly(is);
			closeQuietly(fos);
			closeQuietly(baos);
			if (conn != null) {
				conn.disconnect();
			}
		}

		return result;
	}

	/**
	 * 读取文件里面的内容所有内容
	 *
	 * @return 文件内容，读取失败时返回空字符串
	 */
	@SuppressWarnings("unused")
	public synchronized String readFile(Context ctx, String filename) {

		// Reads the whole file into memory and decodes it as UTF-8; a missing or unreadable file
		// returns "", the same value as an empty file.
		String result = "";

		try {

			File file = new File(filename);
			FileInputStream inputStream = new FileInputStream(file);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

			@SuppressWarnings("resource")
			InputStream is = inputStream;
			int bytes = 0;
			byte[] buffer = new byte[BUFFER_SIZE];
			while ((bytes = is.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytes);
			}

			if (is != null) {
				is.close();
			}

			String content = new String(outputStream.toByteArray(), "utf-8");
			result = content;

			return result;
		} catch (Exception e) {
			result = "";
		}

		return result;
	}

	/**
	 * 根据后缀找到指定文件
	 *
	 * @param path
	 *            根路径
	 * @param suffix
	 *            文件后缀
	 * @return 找到的第一个文件的路径，找不到时返回null
	 */
	public synchronized String findFileBySuffix(String path, String suffix) {

		// Appends the name of the first file ending in suffix directly to path, so path must end
		// with a separator: "/sd/dl/" and "a.apk" give "/sd/dl/a.apk". Which match comes first
		// follows listFiles order, which is unspecified. A missing directory yields null, and so
		// does an empty match array, which throws inside the try.
		String file = null;

		try {

			File dir = new File(path);
			File[] children = dir.listFiles(new SuffixFileFilter(suffix));

			if (children != null) {
				file = path + children[0].getName();
			}
		} catch (Exception ex) {
		}

		return file;
	}

	/**
	 * 删除指定路径的文件
	 * <p>
	 * 如果文件路径所对应的文件存在，并且是一个文件，则直接删除<br>
	 * 如果文件路径所对应的文件存在，并且是一个目录，则递规删除。<br>
	 *
	 * @param path
	 */
	public synchronized boolean deleteFile(String path) {

		boolean result = false;

		try {

			// The result is that of deleting the top-level path only.
			result = deleteRecursively(new File(path));
		} catch (Exception ex) {
		}

		return result;
	}

	/**
	 * 用递归法删除文件/目录
	 *
	 * @param file
	 */
	public synchronized boolean deleteRecursively(File file) {

		// Children are deleted first because File.delete fails on a non-empty directory, so a
		// child that cannot be removed makes the final delete, and the result, false. A directory
		// whose listing returns null throws inside the try and returns false.
		boolean result = false;

		try {

			if (file.exists()) {
				if (file.isFile() && file.exists()) {
					result = file.delete();
				} else if (file.isDirectory()) {
					for (File f : file.listFiles()) {
						deleteRecursively(f);
					}
					result = file.delete();
				}
			}
		} catch (Exception ex) {
		}

		return result;
	}

	/**
	 * 复制文件
	 *
	 * @param srcPath
	 * @param dstPath
	 * @return 复制成功时返回true
	 */
	public synchronized boolean copyFile(String srcPath, String dstPath) {

		// An existing destination is deleted first, and nothing is copied if that delete fails;
		// missing parent folders are created. A destination with no parent, such as the bare name
		// "a.txt", makes getParentFile return null, which throws and returns false.
		boolean result = false;

		if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) {
			return result;
		}

		File srcFile = null;
		File dstFile = null;
		int byteRead = 0;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			srcFile = new File(srcPath);
			dstFile = new File(dstPath);

			// The source must be an existing, readable regular file, otherwise the method returns
			// false and leaves the destination untouched.
			if (srcFile == null || !srcFile.exists() || !srcFile.isFile() || !srcFile.canRead()) {
				return result;
			}

			if (dstFile != null) {
				File dstFileFolder = dstFile.getParentFile();
				if (!dstFileFolder.exists()) {
					dstFileFolder.mkdirs();
				}

				if (dstFile.exists()) {
					result = dstFile.delete();
				} else {
					result = true;
				}

				if (result == true) {
					inputStream = new FileInputStream(srcFile);
					fileOutputStream = new FileOutputStream(dstFile);
					byte[] buf = new byte[BUFFER_SIZE];
					while ((byteRead = inputStream.read(buf)) != -1) {
						fileOutputStream.write(buf, 0, byteRead);
						fileOutputStream.flush();
					}

					if (inputStream != null) {
						inputStream.close();
					}

					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				}
			}
		} catch (Exception ex) {
			result = false;
		} finally {
			closeQuietly(inputStream);
			closeQuietly(fileOutputStream);
		}

		return result;
	}

	/**
	 * 获取指定路径的所占的文件大小
	 *
	 *
	 * @param path
	 * @return 文件大小
	 */
	public synchronized long getPathSize(String path) {

		// Returns 0 for a missing path or when sizing fails.
		long result = 0;

		try {
			result = getTotalSize(new File(path));
		} catch (Exception ex) {
		}

		return result;
	}

	/**
	 * 获取指定文件的大小
	 *
	 *
	 * @param file
	 * @return 文件大小
	 */
	public synchronized long getTotalSize(File file) {

		// Sums the lengths of regular files recursively; a directory holding a 10-byte file and a
		// subdirectory with a 5-byte file gives 15. A missing path gives 0, and an exception
		// mid-walk returns the sum reached so far.
		long result = 0;

		try {
			if (file.isFile()) {
				result = file.length();
			} else if (file.exists()) {
				File[] childFiles = file.listFiles();
				for (int i = 0; i < childFiles.length; i++) {
					if (childFiles[i].isDirectory()) {
						result += getTotalSize(childFiles[i]);
					} else {
						result += childFiles[i].length();
					}
				}
			}
		} catch (Exception ex) {
		}

		return result;
	}

	/**
	 * 判断路径所在的分区空间是否可用
	 *
	 * @param byte2Save
	 *            需要保存的字节数
	 * @param path2Save
	 *            保存路径
	 * @return 空间不足时返回false
	 */
	public boolean isSpaceAvailable(long byte2Save, String path2Save) {

		// An empty path or a non-positive byte count skips the check and reports space as
		// available; otherwise the answer is the inverse of isSpaceBelowThreshold.
		boolean result = true;

		try {
			if (!TextUtils.isEmpty(path2Save)) {
				if (byte2Save > 0) {
					if (isSpaceBelowThreshold(path2Save, byte2Save)) {
						result = false;
					}
				}
			}
		} catch (Exception ex) {
		}

		return result;
	}

	/**
	 * 判断指定文件路径所在分区的空间是否不足以容纳指定大小
	 *
	 * @param filePath
	 *            文件路径
	 * @param fileSize
	 *            文件大小
	 * @return 空间不足时返回true
	 */
	private boolean isSpaceBelowThreshold(String filePath, long fileSize) {

		// Starts from "insufficient" and clears it only when available space covers fileSize plus
		// SPACE_THRESHOLD. With 20 MB free and a 10 MB file, 20 >= 15, so the result becomes 20 <=
		// 5, which is false. With 12 MB free, 12 < 15 leaves true. A -1 from getAvailableSpace
		// also leaves true, while an exception here yields false.
		boolean result = true;

		try {
			long availableSpace = getAvailableSpace(filePath);
			if (availableSpace >= fileSize + SPACE_THRESHOLD) {
				result = availableSpace <= SPACE_THRESHOLD;
			}
		} catch (Exception ex) {
			result = false;
		}

		return result;
	}

	/**
	 * 返回指定路径所在分区的可用空间。
	 *
	 *
	 * @param path
	 * @return 可用空间，获取失败时返回-1
	 */
	private long getAvailableSpace(String path) {
		// Free bytes with four blocks held back: with 4096-byte blocks and 1000 available, (1000 -
		// 4) * 4096 = 4,079,616. Any failure, such as StatFs rejecting the path, returns -1.
		long space = -1;

		try {
			if (!TextUtils.isEmpty(path)) {
				File fp = new File(path);
				if (fp != null) {
					StatFs stat = new StatFs(fp.getPath());
					// 获得一个扇区的大小
					long blockSize = stat.getBlockSize();
					// 获得可用扇区的数量
					long availableBlocks = stat.getAvailableBlocks() - 4L;
					space = availableBlocks * blockSize;
				}
			}
		} catch (Exception ex) {
			space = -1;
		}

		return space;
	}

	/**
	 * 把MIME Type统一化处理。
	 * <p>
	 * 去除分号后面的字符，全部转化成小写。
	 * </p>
	 *
	 * @param mimeType
	 *            从网络获取的Content-MIME字段的值。
	 * @return 正常的MIME Type值
	 */
	public String normalizeMimeType(String mimeType) {

		// Example: " Application/ZIP; charset=x" becomes "application/zip". Null input throws and
		// returns null, and Locale.ENGLISH keeps the lowercasing independent of the device locale.
		String result = null;
		try {
			result = mimeType.trim().toLowerCase(Locale.ENGLISH);

			int index = result.indexOf(';');
			if (index != -1) {
				result = result.substring(0, index);
			}
		} catch (Exception ex) {
			result = null;
		}

		return result;
	}

	/**
	 * 通过文件名获取文件对应的MIME Type。
	 *
	 * @param filename
	 *            文件名
	 * @return 文件的MIME Type
	 */
	public String getMimeTypeByName(String filename) {

		// Takes the text after the last dot and asks MimeTypeMap for it, so "a.tar.gz" looks up
		// "gz". ".apk" (dot at index 0), names without a dot and unknown extensions all return
		// null.
		String result = null;

		try {
			if (!TextUtils.isEmpty(filename)) {
				int index = filename.lastIndexOf('.');
				if (index > 0) {
					MimeTypeMap mimeTypes = MimeTypeMap.getSingleton();
					String ext = filename.substring(index + 1);
					result = mimeTypes.getMimeTypeFromExtension(ext);
				}
			}
		} catch (Exception ex) {
		}

		return result;
	}

	/**
	 * 获取指定URL资源的远程Content-Length值。
	 * <p>
	 * 通过发起一个HTTP请求获取资源的Content-Length值，如果服务器无法处理这样的请求，
	 * 或返回的MIME Type与文件名不符，则返回-1；否则返回具体的数值。
	 * </p>
	 *
	 * @param url
	 *            资源链接
	 * @param fileName
	 *            文件名
	 * @return Content-Length值，无法获取时返回-1
	 */
	public synchronized int getRemoteContentLength(String url, String fileName) {

		// Connects only to read headers, then disconnects without reading the body. The length is
		// returned only when the response type passes the same prefix test as
		// downloadIfTypeMatches. An empty url, a failed test or any exception gives -1, and
		// getContentLength itself gives -1 when the header is missing.
		int result = -1;

		HttpURLConnection conn = null;

		try {

			if (!TextUtils.isEmpty(url)) {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(CONNECT_TIMEOUT);
				conn.setReadTimeout(READ_TIMEOUT);
				conn.connect();

				String realContentType = conn.getHeaderField(CONTENT_TYPE_HEADER);
				if (realContentType != null) {
					realContentType = realContentType.trim();
					int index = realContentType.indexOf(';');
					if (index != -1) {
						realContentType = realContentType.substring(0, index);
					}
				}
				String expectContentType = getMimeTypeByName(fileName);

				if (!TextUtils.isEmpty(realContentType) && expectContentType.startsWith(realContentType)) {
					result = conn.getContentLength();
				} else {
					result = -1;
				}

				if (conn != null) {
					conn.disconnect();
				}
			}
		} catch (Exception ex) {
			result = -1;
		}

		return result;
	}

	/**
	 * 检查文件的有效性。
	 *
	 * <p>
	 * 检查文件是否存在，并可检查MD5值。
	 * </p>
	 *
	 * @param checkContentLength
	 *            为false时直接视为无效
	 * @param path
	 *            文件路径
	 * @param md5
	 *            期望文件的MD5值
	 * @return true : 文件有效； false : 文件无法通过验证；
	 */
	public static boolean verifyFile(boolean checkContentLength, String path,
			String md5) {

		// Passing false for checkContentLength makes the file invalid outright; otherwise the file
		// must exist and, if md5 is non-empty, pass Md5.verifyFileMd5.
		boolean result = true;

		try {
			if (checkContentLength) {
				if (!TextUtils.isEmpty(path)) {
					File downloadFile = new File(path);
					if (downloadFile != null && downloadFile.exists()) {
						if (!TextUtils.isEmpty(md5)) {
							if (!Md5.verifyFileMd5(downloadFile, md5)) {
								result = false;
							}
						}
					} else {
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		} catch (Exception ex) {
			result = false;
		}

		return result;
	}

	/**
	 * 检查指定目录下的文件是否存在，并可检查MD5值。
	 *
	 * @param path
	 *            文件目录
	 * @param name
	 *            文件名
	 * @param md5
	 *            期望文件的MD5值，为空时不校验
	 * @return true : 文件存在并通过验证； false : 文件不存在或无法通过验证；
	 */
	public static boolean isFileExists(String path, String name, String md5) {

		// File.exists is also true for a directory, so a directory with this name passes when md5
		// is empty.
		boolean result = false;

		try {
			if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(name)) {
				File file = new File(path, name);
				if (file.exists()) {
					result = TextUtils.isEmpty(md5) || Md5.verifyFileMd5(file, md5);
				}
			}
		} catch (Exception ex) {
			result = false;
		}

		return result;
	}

	/**
	 * A non-static inner class, so it needs an enclosing FileOperationController instance. It
	 * accepts regular files whose name ends with suffix, case-sensitively: ".apk" accepts
	 * "app.apk" but not "app.APK" or a directory named "x.apk".
	 */
	public class SuffixFileFilter implements FileFilter {
		private String suffix;

		public SuffixFileFilter(String suffix) {
			this.suffix = suffix;
		}

		@Override
		public boolean accept(File pathname) {
			if (pathname != null) {
				if (pathname.isFile()) {
					String filename = pathname.getName();
					if (!TextUtils.isEmpty(filename)) {
						if (filename.endsWith(suffix)) {
							return true;
						}
					}
				}
			}

			return false;
		}

	}

}
