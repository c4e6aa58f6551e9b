package com.zenlalio.android.gamecenter.online;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zenlalio.android.gamecenter.cache.CacheFileManager;

import java.util.Timer;

/**
 * Fetches the fixed lists the screens show first and writes each reply into its cache file in
 * cache/apicache (the request code indexes requestTags), plus the hot search keys (code 101); it
 * stops itself a minute after starting.
 */
public class SyncService extends Service {
    private static final String CACHE_DIR = "/data/data/com.zenlalio.android.gamecenter/cache/apicache/";
    private static final long STOP_DELAY_MS = 60 * 1000L;
    private static final int PAGE = 30;

    /** Cache file of each request code; code 6 is the update list, which AppUpdateTask writes. */
    final String[] requestTags = {"cache_home_banner_list", "cache_home_subject_a_list",
            "cache_home_guess_like", "cache_recommand_res_list", "cache_net_banner_list",
            "cache_network_recommand_res_list", "cache_update_list", "cache_chess_list",
            "cache_latest_list", "cache_week_rank_list", "cache_month_rank_list", "cache_all_rank_list"};

    /** Stops the service on message 201. */
    Handler handler;
    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new ServiceStopHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SyncResultHandler results = new SyncResultHandler(this);
        OnlineManager m = OnlineManager.getInstance(this);
        m.requestBannerList(0, results);
        m.requestSubjectList(1, results);
        m.requestGuessLike(0, PAGE, 2, results);
        m.requestRecommendList(0, PAGE, 3, results);
        m.requestBannerList(4, results);
        m.requestNetworkList(0, PAGE, 5, results);
        m.requestChessList(0, PAGE, 7, results);
        m.requestLatestList(0, PAGE, 8, results);
        m.requestRankList("week", 0, PAGE, 9, results);
        m.requestRankList("month", 0, PAGE, 10, results);
        m.requestRankList("all", 0, PAGE, 11, results);
        m.requestHotKeys(101, results);
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new PeriodicSyncTask(this), STOP_DELAY_MS);
        }
        return START_NOT_STICKY;
    }

    /**
     * Writes a reply into the cache file named by its tag.
     */
    void handleResponse(String tag, String result) {
        CacheFileManager.getInstance().writeFileAsync(CACHE_DIR + tag, result);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
