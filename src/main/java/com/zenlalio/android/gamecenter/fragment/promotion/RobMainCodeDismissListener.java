/*
 * Runnable whose run does nothing; it holds only the item click listener.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

class RobMainCodeDismissListener implements Runnable {
    final RobMainItemClickListener listener;

    RobMainCodeDismissListener(RobMainItemClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        
    }
}
