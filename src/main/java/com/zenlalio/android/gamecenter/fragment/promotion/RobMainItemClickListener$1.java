package com.zenlalio.android.gamecenter.fragment.promotion;

/**
 * Task that does nothing when run.
 */
class RobMainItemClickListener$1 implements Runnable {
    final RobMainItemClickListener listener;

    RobMainItemClickListener$1(RobMainItemClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        
    }
}
