package com.zenlalio.android.gamecenter.bll;

import com.zenlalio.android.gamecenter.widget.progress.CustomProgress.ProgressStatus;

class CustomProgressManager$2 implements Runnable {
    final InstallButtonController this$0;
    final int val$progress;
    final ProgressStatus val$status;

    CustomProgressManager$2(InstallButtonController this$0, int i, ProgressStatus progressStatus) {
        this.this$0 = this$0;
        this.val$progress = i;
        this.val$status = progressStatus;
    }

    /**
     * A negative progress leaves the bar's current value untouched, so callers pass -1 to change
     * only the state.
     */
    public void run() {
        if (this.val$progress >= 0) {
            this.this$0.progressView.setProgress(this.val$progress);
        }
        // The state is set after the progress, and then drawables and layout are refreshed so the
        // new look shows at once.
        this.this$0.progressView.setStatus(this.val$status);
        this.this$0.progressView.refreshDrawableState();
        this.this$0.progressView.requestLayout();
    }
}
