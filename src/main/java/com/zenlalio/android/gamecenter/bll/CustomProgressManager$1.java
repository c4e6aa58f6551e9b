package com.zenlalio.android.gamecenter.bll;

class CustomProgressManager$1 implements Runnable {
    final InstallButtonController this$0;

    CustomProgressManager$1(InstallButtonController this$0) {
        this.this$0 = this$0;
    }

    /**
     * Only hops onto the manager's handler. The refresh itself happens in the nested runnable it
     * posts.
     */
    public void run() {
        this.this$0.handler.post(new CustomProgressManager$1$1(this));
    }
}
