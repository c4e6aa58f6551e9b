package com.zenlalio.android.gamecenter.bll;

class InstallButtonRefreshStatusTask implements Runnable {
    final InstallButtonTimerFinishedTask timerTask;

    InstallButtonRefreshStatusTask(InstallButtonTimerFinishedTask timerTask) {
        this.timerTask = timerTask;
    }

    /**
     * Runs on the handler's thread, so the status refresh starts from there rather than from the
     * caller's thread.
     */
    public void run() {
        this.timerTask.controller.runInBackground();
    }
}
