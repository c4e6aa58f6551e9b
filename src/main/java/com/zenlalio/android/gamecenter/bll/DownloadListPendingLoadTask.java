package com.zenlalio.android.gamecenter.bll;

class DownloadListPendingLoadTask implements Runnable {
    final AppDataManager manager;

    DownloadListPendingLoadTask(AppDataManager manager) {
        this.manager = manager;
    }

    /**
     * The scheduled flag is cleared first so a new refresh can be booked. A load runs only if one
     * was requested while this one waited.
     */
    public void run() {
        this.manager.refreshScheduled = false;
        if (this.manager.refreshPending) {
            this.manager.refreshPending = false;
            this.manager.loadDownloads();
        }
    }
}
