package com.zenlalio.android.app.update.dlpkg.databases;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DownloadContract {
    /**
     * The platform routes content URIs with this authority to the provider registered under it.
     */
    public static final String AUTHORITY = "com.zenlalio.android.app.ota.downloadapk.databases.gamedownloadprovider";

    /**
     * Holds only constants and nested classes, so it is never instantiated.
     */
    private DownloadContract() {
    }

    /**
     * Columns of the downloads table, one row per download task, with _id taken from BaseColumns.
     */
    public static final class Tasks implements BaseColumns {

        public static final String TABLE_NAME = "downloads";

        private static final String PATH_PREFIX = "/downloads";

        private static final String CONTENT_SCHEME = "content://";

        /**
         * Table URI for queries, bulk updates, deletes and inserts; DoDaPr.insert accepts only
         * this one-segment form.
         */
        public static final Uri CONTENT_URI = Uri.parse(CONTENT_SCHEME + AUTHORITY + PATH_PREFIX);

        public static Uri buildTaskUri(long id, boolean notify) {
            return Uri.parse(CONTENT_SCHEME + AUTHORITY + PATH_PREFIX + "/" + id + "?"
                    + DoDaPr.NOTIFY_PARAM + "=" + notify);
        }

        public static final String COLUMN_FILE_ID = "file_id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_FILE_SIZE = "file_size";
        public static final String COLUMN_DOWNLOADED_SIZE = "downloaded_size";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_FROM_URL = "from_url";
        public static final String COLUMN_FILE_PATH = "file_path";
    }

    /**
     * Columns of the appInfo table, where COLUMN_ICON is stored as a BLOB.
     */
    public static final class AppInfoColumns implements BaseColumns {
        public static final String TABLE_NAME = "appInfo";
        private static final String PATH_PREFIX = "/appInfo";
        private static final String CONTENT_SCHEME = "content://";
        public static final Uri CONTENT_URI = Uri.parse(CONTENT_SCHEME + AUTHORITY + PATH_PREFIX);

        private AppInfoColumns() {
        }

        /**
         * Same shape as Tasks.buildTaskUri, under the appInfo path.
         */
        public static Uri buildUri(long id, boolean notify) {
            return Uri.parse(CONTENT_SCHEME + AUTHORITY + PATH_PREFIX + "/" + id + "?"
                    + DoDaPr.NOTIFY_PARAM + "=" + notify);
        }

        public static final String COLUMN_SORT_ID = "sortID";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_LABEL = "label";
        public static final String COLUMN_PACKAGE_NAME = "packageName";
        public static final String COLUMN_CLASS_NAME = "className";
        public static final String COLUMN_APK_URL = "apkUrl";
        public static final String COLUMN_ICON_URL = "iconUrl";
        public static final String COLUMN_IDENTIFY = "identify";
        public static final String COLUMN_VERSION = "version";
        public static final String COLUMN_ICON = "icon";
    }

    /**
     * Columns of the PushInfo table, describing a pushed app by name, package, class, icon and APK
     * URLs, size, sequence and version number.
     */
    public static final class PushInfoColumns implements BaseColumns {
        public static final String TABLE_NAME = "PushInfo";
        private static final String PATH_PREFIX = "/PushInfo";
        private static final String CONTENT_SCHEME = "content://";
        public static final Uri CONTENT_URI = Uri.parse(CONTENT_SCHEME + AUTHORITY + PATH_PREFIX);

        private PushInfoColumns() {
        }

        public static Uri buildUri(long id, boolean notify) {
            return Uri.parse(CONTENT_SCHEME + AUTHORITY + PATH_PREFIX + "/" + id + "?"
                    + DoDaPr.NOTIFY_PARAM + "=" + notify);
        }

        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_PACKAGE_NAME = "packageName";
        public static final String COLUMN_CLASS_NAME = "className";
        public static final String COLUMN_ICON_URL = "iconUrl";
        public static final String COLUMN_APK_URL = "apkUrl";
        public static final String COLUMN_SIZE = "size";
        public static final String COLUMN_EMPTY = "";
        public static final String COLUMN_SEQUENCE = "sequence";
        public static final String COLUMN_VERSION_NUM = "vernum";
    }

    /**
     * Columns of the pushBitmap table, which pairs a URL and a type with image bytes in a BLOB
     * column.
     */
    public static final class PushBitmapColumns implements BaseColumns {
        public static final String TABLE_NAME = "pushBitmap";
        private static final String PATH_PREFIX = "/pushBitmap";
        private static final String CONTENT_SCHEME = "content://";
        public static final Uri CONTENT_URI = Uri.parse(CONTENT_SCHEME + AUTHORITY + PATH_PREFIX);

        public static Uri buildUri(long id, boolean notify) {
            return Uri.parse(CONTENT_SCHEME + AUTHORITY + PATH_PREFIX + "/" + id + "?"
                    + DoDaPr.NOTIFY_PARAM + "=" + notify);
        }

        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_URL = "url";
        public static final String COLUMN_BITMAP = "bitmap";
    }

    /**
     * Columns of the AppUpdateTime table; in the created schema COLUMN_TIME is an INTEGER column
     * and COLUMN_LOCALE_TIME a TEXT column.
     */
    public static final class AppUpdateTimeColumns implements BaseColumns {
        public static final String TABLE_NAME = "AppUpdateTime";
        private static final String PATH_PREFIX = "/AppUpdateTime";
        private static final String CONTENT_SCHEME = "content://";
        public static final Uri CONTENT_URI = Uri.parse(CONTENT_SCHEME + AUTHORITY + PATH_PREFIX);

        public static Uri buildUri(long id, boolean notify) {
            return Uri.parse(CONTENT_SCHEME + AUTHORITY + PATH_PREFIX + "/" + id + "?"
                    + DoDaPr.NOTIFY_PARAM + "=" + notify);
        }

        public static final String COLUMN_APP_NAME = "appName";
        public static final String COLUMN_TIME = "time";
        public static final String COLUMN_LOCALE_TIME = "localeTime";
    }
}
