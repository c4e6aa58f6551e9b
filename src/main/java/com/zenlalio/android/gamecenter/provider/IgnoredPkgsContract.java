/*
 * Holds the constants shared by code that reads or writes the ignored-packages table through a
 * content provider: the authority, the table's content URI, its two MIME types and its column
 * names.
 */
package com.zenlalio.android.gamecenter.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class IgnoredPkgsContract {

    /**
     * CONTENT_URI below is built from this string, so changing it changes every URI handed to the
     * resolver for this table.
     */
    public static final String AUTHORITY = "com.zenlalio.android.gamecenter.provider.IgnoredPkgsInfo";

    /**
     * Private constructor so the class only serves as a holder for constants.
     */
    private IgnoredPkgsContract() {

    }

    /**
     * Inherits _ID and _COUNT from BaseColumns alongside the column names declared here.
     */
    public static final class IgnoredPkgColumns implements BaseColumns {
        
        private IgnoredPkgColumns() {

        }
        
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/ignoredtable");

        public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd.iworks.ignored";

        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.iworks.ignored";

        public static final String APK_ID = "apkid";

        public static final String APK_NAME = "apkname";

        public static final String SIZE = "size";

        public static final String PKG_NAME = "pkgname";

        public static final String APK_URL = "apk_url";

        public static final String LAST_MODIFIED_TIME = "lastmodifiedtime";

        public static final String VERSION_CODE = "version_code";

        public static final String RATING_COUNT = "rating_count";

        public static final String RATING = "rating";

        public static final String VERSION_NAME = "version_name";

        public static final String PERMISSION = "permission";

        public static final String FLAG = "flg";

        public static final String PUBKEY_HASH = "pubkey_hash";

        public static final String PROMOTION_ID = "promotion_id";

        public static final String PROMOTION_AGENT = "promotion_agent";

    }

}
