package com.zenlalio.android.gamecenter.bll;

class InstallButtonTimerFinishedTask implements Runnable {
    final InstallButtonController controller;

    InstallButtonTimerFinishedTask(InstallButtonController controller) {
        this.controller = controller;
    }

    /**
     * Only hops onto the manager's handler. The refresh itself happens in the nested runnable it
     * posts.
     */
    public void run() {
        this.controller.handler.post(new InstallButtonRefreshStatusTask(this));
    }
}
