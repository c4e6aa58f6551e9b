package com.zenlalio.android.gamecenter.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The hot search keys (_id, tagname, keywords), kept by MarketProvider.
 */
public final class HotKeyContract {

    private HotKeyContract() {
    }

    public static final class HotKeyColumns implements BaseColumns {
        public static final String TABLE = "hotkeys";

        public static final Uri CONTENT_URI = Uri.parse("content://" + MarketContract.AUTHORITY
                + "/" + TABLE);

        private HotKeyColumns() {
        }
    }
}
