/*
 * Checks whether a download destination has room before bytes are written, by choosing a directory
 * from a destination code and comparing that filesystem's free space against fixed margins. One
 * shared instance from getInstance holds the app cache directory and the download cache directory.
 * Writers pass each chunk to verifySpaceBeforeWriting, which adds it to a running byte counter and
 * runs the full check only once that counter reaches 5 MiB. recordWrite counts writes and, on
 * every 250th call, starts a background thread that clears the counter, so the check repeats for
 * each new batch of data.
 */
package com.zenlalio.android.app.update.dlpkg;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.zenlalio.android.app.update.constants.UpdateConstants;

import java.io.File;

class DownloadClientFactory {
    /**
     * Destination codes read by reserveInDestination, getDirectory and getDestinationDir; the
     * three app cache codes all resolve to the same directory.
     */
    public static final int DEST_NONE = 0;
    public static final int DEST_APP_CACHE = 1;
    public static final int DEST_APP_CACHE_TEMP = 2;
    public static final int DEST_APP_CACHE_FILE = 3;
    public static final int DEST_ANY = 4;
    public static final int DEST_DOWNLOAD_CACHE = 5;
    public static final int DEST_EXTERNAL_TEMP = 6;
    public static final int DEST_SDCARD = 7;
    public static final String DOWNLOADS_DIR_SUFFIX = "/" + Environment.DIRECTORY_DOWNLOADS;
    /**
     * Margin kept free on every check, and also the byte total verifySpaceBeforeWriting waits for
     * before it checks: 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    private static final int MIN_FREE_SPACE_BYTES = 5 * 1024 * 1024;
    /**
     * recordWrite starts a counter reset on calls 250, 500, 750 and so on.
     */
    private static final int WRITE_CHECK_INTERVAL = 250;
    private static final long MAX_CACHE_BYTES = 100 * 1024 * 1024;
    /**
     * Below this much free space (10,485,760 bytes) a download is stopped in any directory except
     * the download cache directory.
     */
    private static final long LOW_SPACE_THRESHOLD_BYTES = 10 * 1024 * 1024;
    private static DownloadClientFactory downloadInstance = null;
    private final Context appContext;
    private final File cacheDir;
    private final File downloadCacheDir;
    /**
     * Bytes offered to verifySpaceBeforeWriting since the last reset, changed only under this
     * object's lock through addBytes and resetBytes.
     */
    private int bytesWritten = 0;
    private int writeCount = 0;
    private Thread cleanupThread = null;

    private DownloadClientFactory(Context ctx) {
        appContext = ctx;
        cacheDir = ctx.getCacheDir();
        downloadCacheDir = Environment.getDownloadCacheDirectory();
    }

    /**
     * The Context passed on the first call is kept for the life of the process; contexts passed on
     * later calls are ignored.
     */
    static synchronized DownloadClientFactory getInstance(Context ctx) {
        if (downloadInstance == null) {
            downloadInstance = new DownloadClientFactory(ctx);
        }
        return downloadInstance;
    }

    /**
     * writeCount is never reset, so the reset thread starts at each multiple of 250 writes.
     */
    synchronized void recordWrite() {
        ++writeCount;
        if (writeCount % WRITE_CHECK_INTERVAL == 0) {
            startCleanupThread();
        }
    }

    private synchronized void startCleanupThread() {
        // At most one reset thread runs at a time; a call that finds the previous one still alive
        // starts nothing.
        if (cleanupThread == null || !cleanupThread.isAlive()) {
            cleanupThread = new Thread() {

                @Override
                public void run() {
                    resetBytes();
                }
            };
            cleanupThread.start();
        }
    }

    // Only checks free space once enough bytes have accumulated since the counter was reset.
    void verifySpaceBeforeWriting(int destination, String path, long length) throws DownloadException {
        // The counter is not cleared here, so every call after it reaches 5 MiB checks again until
        // the reset thread clears it; with three 2 MiB chunks the totals are 2, 4 and 6 MiB, and
        // only the third call checks, for its own 2 MiB.
        if (addBytes(length) >= MIN_FREE_SPACE_BYTES) {
            reserveInDestination(destination, path, length);
        }
    }

    public void reserveInSdcard(long totalBytes) throws DownloadException {
        reserveInDestination(DEST_SDCARD, UpdateConstants.BASE_DIR, totalBytes);
    }

    /**
     * Maps a destination code to a directory, then checks free space there; a code with no
     * directory, such as DEST_NONE, DEST_EXTERNAL_TEMP, or DEST_ANY with a path outside both
     * directories, ends in IllegalStateException.
     */
    public void reserveInDestination(int destination, String unresolvedFilename,
                                     long totalBytes) throws DownloadException {
        if (unresolvedFilename == null) {
            throw new IllegalArgumentException("path can't be null");
        }
        File targetDir = null;
        switch (destination) {
            case DEST_APP_CACHE:
            case DEST_APP_CACHE_TEMP:
            case DEST_APP_CACHE_FILE:
                targetDir = cacheDir;
                break;
            case DEST_DOWNLOAD_CACHE:
                targetDir = downloadCacheDir;
                break;
            case DEST_ANY:
                // Prefix match on the raw path string, so "<cacheDir>/x.apk" picks the app cache.
                if (unresolvedFilename.startsWith(cacheDir.getPath())) {
                    targetDir = cacheDir;
                } else if (unresolvedFilename.startsWith(downloadCacheDir.getPath())) {
                    targetDir = downloadCacheDir;
                }
                break;
            case DEST_SDCARD:
                targetDir = new File(UpdateConstants.BASE_DIR);
                break;
        }
        if (targetDir == null) {
            throw new IllegalStateException("invalid combination of destination: " + destination +
                    ", path: " + unresolvedFilename);
        }
        verifySpace(targetDir, totalBytes, destination);
    }

    private synchronized void verifySpace(File targetDir, long bytes, int destination) throws DownloadException {
        // A zero-byte request skips every check.
        if (bytes != 0) {
            // Only these codes require mounted external storage; otherwise the request fails with
            // code 199.
            boolean inDownloadAndCache = destination == DEST_ANY ||
                    destination == DEST_NONE;
            if (inDownloadAndCache) {
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    throw new DownloadException(199,
                            "external media not mounted");
                }
            }
            long manageSpace = getFreeSpace(targetDir);
            // Space left after keeping the 5 MiB margin; with 20 MiB free and a 16 MiB request, 15
            // MiB < 16 MiB, so code 198 is thrown further down.
            long thresholdBytes = manageSpace - MIN_FREE_SPACE_BYTES;
            // With under 10 MiB free, for example 8 MiB, the download stops with code 198 unless
            // the target is the download cache directory, which still goes on to the margin check.
            if (manageSpace < LOW_SPACE_THRESHOLD_BYTES) {
                if (getFreeSpace(targetDir) < LOW_SPACE_THRESHOLD_BYTES) {
                    if (!targetDir.equals(downloadCacheDir)) {
                        throw new DownloadException(198,
                                "space in the filesystem rooted at: " + targetDir
                                        + " is below 10% availability. stopping this download.");
                    }
                }
            }
            if (targetDir.equals(cacheDir)) {
                long availCacheBytes = remainingCacheQuota(cacheDir);
                if (availCacheBytes < bytes) {
                    remainingCacheQuota(cacheDir);
                }
            }
            // Applies to every directory, including the download cache, so a request fits only if
            // it leaves at least 5 MiB free.
            if (thresholdBytes < bytes) {
                throw new DownloadException(198,
                        "not enough free space in the filesystem rooted at: " + targetDir
                                + " and unable to free any more");
            }
        }
    }

    /**
     * Sums the lengths of the directory's direct entries and subtracts them from the 100 MiB cap;
     * the result goes negative when the cache is over the cap, and an unreadable directory counts
     * as empty.
     */
    private long remainingCacheQuota(File cacheDir) {
        File[] files = cacheDir.listFiles();
        long cacheSize = 0;
        if (files != null) {
            for (int i = 0, count = files.length; i < count; i++) {
                cacheSize += files[i].length();
            }
        }
        return MAX_CACHE_BYTES - cacheSize;
    }

    /**
     * Counts available blocks minus four as a reserve; 1000 blocks of 4096 bytes give 996 * 4096 =
     * 4,079,616 bytes.
     */
    private long getFreeSpace(File path) {
        StatFs stat = new StatFs(path.getPath());
        long freeBlocks = stat.getAvailableBlocks();
        freeBlocks = freeBlocks - 4;
        return freeBlocks * stat.getBlockSize();
    }

    /**
     * Only the destination code selects the result; path and contentLength are not read, and any
     * code other than the cache ones throws.
     */
    File getDirectory(String path, int destination, long contentLength) throws DownloadException {
        File base = null;
        switch (destination) {
            case DEST_APP_CACHE:
            case DEST_APP_CACHE_TEMP:
            case DEST_APP_CACHE_FILE:
                base = cacheDir;
                break;
            case DEST_DOWNLOAD_CACHE:
                base = downloadCacheDir;
                break;
            default:
                throw new IllegalStateException("unexpected value for destination: " + destination);
        }
        return base;
    }

    /**
     * Like getDirectory, except that DEST_NONE is accepted and returns null, leaving the caller to
     * supply a location.
     */
    File getDestinationDir(Context context, String path,
                           int destination, long contentLength, Uri databaseUri) throws DownloadException {
        File destDir = null;
        switch (destination) {
            case DEST_APP_CACHE:
            case DEST_APP_CACHE_TEMP:
            case DEST_APP_CACHE_FILE:
                destDir = cacheDir;
                break;
            case DEST_DOWNLOAD_CACHE:
                destDir = downloadCacheDir;
                break;
            case DEST_NONE:
                break;
            default:
                throw new IllegalStateException("unexpected value for destination: " + destination);
        }
        return destDir;
    }

    File getCacheDir() {
        return cacheDir;
    }

    /**
     * Static form of getFreeSpace with the same four-block reserve, callable without an instance.
     */
    public static long queryFreeSpace(File path) {
        StatFs stat = new StatFs(path.getPath());
        long freeBlocks = stat.getAvailableBlocks();
        freeBlocks = freeBlocks - 4;
        return freeBlocks * stat.getBlockSize();
    }

    /**
     * Adds and returns the new total under one lock, so the caller compares a value no other
     * thread has changed in between.
     */
    private synchronized int addBytes(long newData) {
        bytesWritten += newData;
        return bytesWritten;
    }

    private synchronized void resetBytes() {
        bytesWritten = 0;
    }
}
