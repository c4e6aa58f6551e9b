/*
 * On each click, submits a CustomBottomRedownloadTask wrapping this listener to the manager's
 * executor, keeping the work off the click thread.
 */
package com.zenlalio.android.gamecenter.bll;

import android.view.View;

class SecondaryActionClickListener implements View.OnClickListener {
    final CustomBottomManager manager;

    SecondaryActionClickListener(CustomBottomManager bottomManager) {
        this.manager = bottomManager;
    }

    public void onClick(View v) {
        this.manager.executor.execute(new CustomBottomRedownloadTask(this));
    }
}
