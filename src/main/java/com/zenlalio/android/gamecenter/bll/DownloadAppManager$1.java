package com.zenlalio.android.gamecenter.bll;

class DownloadAppManager$1 implements Runnable {
    final AppDataManager this$0;

    DownloadAppManager$1(AppDataManager this$0) {
        this.this$0 = this$0;
    }

    /**
     * The scheduled flag is cleared first so a new refresh can be booked. A load runs only if one
     * was requested while this one waited.
     */
    public void run() {
        this.this$0.refreshScheduled = false;
        if (this.this$0.refreshPending) {
            this.this$0.refreshPending = false;
            this.this$0.loadDownloads();
        }
    }
}
