/*
 * Runnable whose run does nothing; it holds only the item click listener.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

class RobMainContentDismissListener implements Runnable {
    final RobMainItemClickListener listener;

    RobMainContentDismissListener(RobMainItemClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        
    }
}
