package com.zenlalio.android.gamecenter;

import com.zenlalio.android.gamecenter.downloads.DownloadsContract;

/**
 * The application as Robolectric starts it (it takes the manifest's application under this name).
 * A device creates the manifest's providers before the application's onCreate; Robolectric creates
 * them on first use, so the download provider is asked for first, as the system would create it.
 */
public class TestMarketApplication extends MarketApplication {
    @Override
    public void onCreate() {
        getContentResolver().getType(DownloadsContract.CONTENT_URI);
        super.onCreate();
    }
}
