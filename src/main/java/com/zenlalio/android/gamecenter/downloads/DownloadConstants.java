/*
 * Constants for the download service: logging switches, keys for stored download metadata, the
 * wakeup intent action, parts for naming downloaded files, directory names, the package MIME type,
 * and limits on update sizes, retries, threads and timeouts. Every logging and debug flag here is
 * false.
 */
package com.zenlalio.android.gamecenter.downloads;

public class DownloadConstants {

    public static final boolean DEBUG = false;

    private static final boolean DEBUG_VERBOSE = false;

    private static final boolean DEBUG_TRACE = false;

    public static final String TAG = "CP_GameCenter";
    public static final String PARAM_METHOD = "method";
    public static final String METHOD_OTA_UPDATE = "otaupdate";
    public static final String NO_SYSTEM_PARAM = "no_system";

    // for log
    public static final boolean LOG_VERBOSE;

    public static final boolean LOG_ENABLED;

    static {
        // Assigned in a static block, so these are not compile-time constants and code that reads
        // them is still compiled in, although both are false.
        LOG_VERBOSE = false;
        LOG_ENABLED = false;
    }

    /*
     * Key for the HTTP ETag value.
     */
    public static final String ETAG_HEADER = "etag";

    /*
     * Key for the uid.
     */
    public static final String UID_KEY = "uid";

    /*
     * Key for the scanned flag.
     */
    public static final String SCANNED_KEY = "scanned";

    /*
     * Key for the failure count.
     */
    public static final String NUM_FAILED_KEY = "numfailed";
    /**
     * Intent action that wakes up the download service
     */
    public static final String ACTION_DOWNLOAD_WAKEUP =
            "android.intent.action.DOWNLOAD_WAKEUP";
    /**
     * The default base name for downloaded files
     */
    public static final String DOWNLOAD_FILE_PREFIX = "downloadfile";
    /* Things about the files */
    public static final String EXT_HTML = ".html";

    public static final String EXT_TXT = ".txt";

    public static final String EXT_BIN = ".bin";

    public static final String SEPARATOR = "-";
    /**
     * Directory for downloaded files
     */
    public static final String DOWNLOAD_DIR = "/Example/GameCenter";

    public static final String LOST_FOUND_DIR = "lost+found";

    public static final String RECOVERY_DIR = "recovery";

    public static final String DOWNLOAD_MANAGER_NAME = "AndroidDownloadManager";

    public static final String MIME_PACKAGE_TYPE = "application/vnd.android.package";

    /**
     * 200 * 1024 = 204800 bytes; the maximum below is 300 * 1024 = 307200 bytes.
     */
    public static final int MIN_BYTES_PER_UPDATE = 200 * 1024;

    public static final int MAX_BYTES_PER_UPDATE = 300 * 1024;

    public static final long MIN_RETRY_DELAY_MS = 1500;

    public static final int MAX_THREADS = 3;

    public static final int MAX_ATTEMPTS = 5;

    /**
     * 1 * 1000 = 1000 milliseconds.
     */
    public static final int ONE_SECOND_MS = 1 * 1000;

    public static final int MAX_RETRY_COUNT = 5;


    public static final int TIMEOUT_SECONDS = 30;

    /**
     * 24 * 60 * 60 = 86400 seconds.
     */
    public static final int ONE_DAY_SECONDS = 24 * 60 * 60;
}
