package com.zenlalio.android.gamecenter.bll;

class CustomProgressManager$1$1 implements Runnable {
    final InstallButtonTimerFinishedTask this$1;

    CustomProgressManager$1$1(InstallButtonTimerFinishedTask this$1) {
        this.this$1 = this$1;
    }

    /**
     * Runs on the handler's thread, so the status refresh starts from there rather than from the
     * caller's thread.
     */
    public void run() {
        this.this$1.this$0.runInBackground();
    }
}
