/*
 * Keeps one process-wide cache of app records, rebuilt by background scans that read AppDataStore,
 * and reloads the download list on demand through DownloadListLoadTask. refresh coalesces calls:
 * the first starts a scan on the cached thread pool and posts a one-second callback to a handler
 * on a dedicated HandlerThread. Calls made before that callback fires leave a flag that triggers
 * one further scan. Reads and swaps of assets and downloadList synchronize on the class object.
 */
package com.zenlalio.android.gamecenter.bll;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.zenlalio.android.gamecenter.model.AppInfo;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppDataManager
{
    private static final long DELAY_MS = 1000;

    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed object once
     * another thread has published it.
     */
    private static volatile AppDataManager instance;

    static final String[] DOWNLOAD_PROJECTION = new String[] {
            "title",
            "status",
            "current_bytes",
            "total_bytes", "uri",
            "notificationextras",
            "description",
            "control",
            "app_id",

    };

    /** Columns read by DownloadListLoadTask, in the order it reads them. */
    static final String[] PROJECTION = new String[] {
            "title", "status", "current_bytes", "total_bytes", "uri", "notificationextras",
            "_data", "lastmod", "_id"
    };

    /**
     * Each scan assigns a new list here under the class lock; getAssets returns the list object
     * itself, not a copy.
     */
    ArrayList<AppInfo> assets = new ArrayList<AppInfo>();
    ArrayList<AppInfo> downloadList = new ArrayList<AppInfo>();
    ArrayList<String> downloadedPackages = new ArrayList<String>();
    boolean loading = false;
    boolean refreshScheduled = false;
    boolean refreshPending = false;
    ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Replaced by each scan outside the lock; volatile makes the new reference visible to
     * getPendingPackages callers on other threads.
     */
    volatile ArrayList<String> pendingPackages = new ArrayList<String>();

    Context context;

    @SuppressWarnings("unused")
    private HandlerThread thread;
    protected Handler handler;

    boolean started = false;
    boolean restartRequested = false;
    boolean running = false;

    /**
     * Starts the HandlerThread here so the delayed callbacks posted by refresh run on that
     * thread's looper rather than on the caller's.
     */
    private AppDataManager(Context context)
    {
        this.context = context;

        thread = new HandlerThread("Cloud_Logic_Thread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Only the first caller's context is kept; later calls return the existing instance whatever
     * context they pass.
     */
    public static AppDataManager getInstance(Context context){

        if (instance != null) {

            return instance;
        }else{
            synchronized (AppDataManager.class) {
                if (instance == null) {
                    instance = new AppDataManager(context);
                }
            }
            return instance;
        }
    }

    public ArrayList<AppInfo> getAssets()
    {
        synchronized (AppDataManager.class){
            return assets;
        }
    }

    /**
     * Reloads the download rows (DownloadListLoadTask) and returns a copy of the unfinished ones.
     */
    public ArrayList<AppInfo> getDownloadList()
    {
        loadDownloads();
        synchronized (AppDataManager.class) {
            return new ArrayList<AppInfo>(downloadList);
        }
    }

    final void loadDownloads()
    {
        new DownloadListLoadTask(this).run();
    }

    public ArrayList<String> getPendingPackages()
    {
        return pendingPackages;
    }

    /**
     * The first call starts a scan. Calls within DELAY_MS of it set restartRequested, and one more
     * scan runs when the delay ends.
     */
    public void refresh()
    {
        // Example: calls at 0, 300 and 700 ms start one scan at 0 and set restartRequested twice;
        // at 1000 ms the callback clears started and calls refresh, which starts a second scan and
        // a new window.
        if (!started)
        {
            started = true;

            scanInBackground();

            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    started = false;
                    if (restartRequested)
                    {
                        restartRequested = false;
                        refresh();
                    }
                }
            }, DELAY_MS);
        }
        else
        {
            restartRequested = true;

        }
    }

    final void scanInBackground()
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                running = true;

                Log.e("DownloadManager", "--> scan started");

                ArrayList<AppInfo> loadedAssets = AppDataStore.getUpdatableApps(context);

                ArrayList<AppInfo> localCacheAssets = AppDataStore.getInstalledApps(context);

                pendingPackages = new ArrayList<String>(AppDataStore.getSavedPackageNames(context));

                synchronized (AppDataManager.class) {
                    assets = localCacheAssets;
                    // An empty or null updatable list falls back to the installed list; for
                    // example, zero updatable rows and four installed apps leave assets holding
                    // those four.
                    if ((loadedAssets != null) && (loadedAssets.size() > 0))
                    {
                        assets = loadedAssets;
                    }
                }
                running = false;

                Log.d("DownloadManager", "--> scan finished");
            }
        });
    }
}
