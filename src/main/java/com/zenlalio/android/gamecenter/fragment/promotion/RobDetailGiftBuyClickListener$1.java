package com.zenlalio.android.gamecenter.fragment.promotion;

/**
 * Deferred task that calls logout on the gift screen held by the listener.
 */
class RobDetailGiftBuyClickListener$1 implements Runnable {
    final RobDetailGiftBuyClickListener listener;

    RobDetailGiftBuyClickListener$1(RobDetailGiftBuyClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.gift.logout();
    }
}
