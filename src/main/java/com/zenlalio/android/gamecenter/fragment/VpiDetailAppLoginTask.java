package com.zenlalio.android.gamecenter.fragment;

import com.zenlalio.android.gamecenter.base.BaseActivity;

/**
 * Runs after a sign-in from the detail screen: waits for the user's collected list, which the
 * login broadcast requests, then posts 1104 so the collection button shows the app's state.
 */
class VpiDetailAppLoginTask implements Runnable {

    private static final int POLL_MS = 500;
    private static final int MAX_POLLS = 10;

    final VpiDetailAppLoginHandler handler;

    VpiDetailAppLoginTask(VpiDetailAppLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // The list arrives asynchronously; stop waiting once it is filled or after five seconds.
        for (int i = 0; i < MAX_POLLS && BaseActivity.collectedIds.isEmpty(); i++) {
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                break;
            }
        }
        handler.sendEmptyMessage(1104);
    }
}
