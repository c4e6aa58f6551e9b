package com.zenlalio.android.gamecenter.downloads;

import android.net.Uri;

/**
 * Uri, columns and status codes of the download rows served by DownloadProvider (the status codes
 * follow the platform download manager: 1xx pending or running, 2xx success, 4xx and 5xx errors).
 */
public final class DownloadsContract {

    public static final String AUTHORITY = "com.zenlalio.android.gamecenter.downloads";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_downloads");

    public static final String COLUMN_DATA = "_data";
    public static final String COLUMN_CONTROL = "control";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_LAST_MODIFICATION = "lastmod";
    public static final String COLUMN_TOTAL_BYTES = "total_bytes";
    public static final String COLUMN_CURRENT_BYTES = "current_bytes";
    public static final String COLUMN_FAILED_CONNECTIONS = DownloadConstants.NUM_FAILED_KEY;
    public static final String COLUMN_ETAG = DownloadConstants.ETAG_HEADER;

    /** Destination 0 is external storage; any other value keeps the file in the app's files. */
    public static final int DESTINATION_EXTERNAL = 0;

    /** A row's visibility: 1 asks for a notification when the download completes. */
    public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = 1;

    public static final int CONTROL_RUN = 0;
    public static final int CONTROL_PAUSED = 1;

    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_PAUSED_BY_APP = 193;
    public static final int STATUS_WAITING_TO_RETRY = 194;
    public static final int STATUS_WAITING_FOR_NETWORK = 195;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_HTTP_DATA_ERROR = 495;
    public static final int STATUS_UNKNOWN_ERROR = 491;

    public static final String ACTION_DOWNLOAD_COMPLETED = "android.intent.action.DOWNLOAD_COMPLETED";

    private DownloadsContract() {
    }

    /** The same rows under the name the platform provider gives its own table. */
    public static final class Impl {
        public static final Uri CONTENT_URI = DownloadsContract.CONTENT_URI;

        private Impl() {
        }
    }

    public static boolean isSuccessStatus(int status) {
        return status >= 200 && status < 300;
    }

    public static boolean isStatusError(int status) {
        return status >= 400 && status < 600;
    }

    public static boolean isStatusCompleted(int status) {
        return isSuccessStatus(status) || isStatusError(status);
    }
}
