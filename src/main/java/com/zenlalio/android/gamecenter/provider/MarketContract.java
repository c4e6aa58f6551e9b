package com.zenlalio.android.gamecenter.provider;

import android.net.Uri;

/**
 * Authority and tables of MarketProvider.
 */
public final class MarketContract {

    public static final String AUTHORITY = "com.zenlalio.android.gamecenter.provider.Market";

    private MarketContract() {
    }

    /** Search keywords from the auto-complete list: keyword, packagename, iconurl. */
    public static final class SearchKeywords {
        public static final String TABLE = "search_keywords";

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

        private SearchKeywords() {
        }
    }
}
