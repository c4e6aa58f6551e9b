package com.zenlalio.android.gamecenter.bll;

import com.zenlalio.android.gamecenter.widget.progress.CustomProgress.ProgressStatus;

class InstallButtonShowProgressTask implements Runnable {
    final InstallButtonController controller;
    final int progress;
    final ProgressStatus status;

    InstallButtonShowProgressTask(InstallButtonController controller, int progress, ProgressStatus status) {
        this.controller = controller;
        this.progress = progress;
        this.status = status;
    }

    /**
     * A negative progress leaves the bar's current value untouched, so callers pass -1 to change
     * only the state.
     */
    public void run() {
        if (this.progress >= 0) {
            this.controller.progressView.setProgress(this.progress);
        }
        // The state is set after the progress, and then drawables and layout are refreshed so the
        // new look shows at once.
        this.controller.progressView.setStatus(this.status);
        this.controller.progressView.refreshDrawableState();
        this.controller.progressView.requestLayout();
    }
}
