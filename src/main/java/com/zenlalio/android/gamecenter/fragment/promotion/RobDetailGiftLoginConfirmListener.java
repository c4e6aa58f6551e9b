package com.zenlalio.android.gamecenter.fragment.promotion;

/**
 * Deferred task that calls startLogin on the gift screen held by the listener.
 */
class RobDetailGiftLoginConfirmListener implements Runnable {
    final RobDetailGiftBuyClickListener listener;

    RobDetailGiftLoginConfirmListener(RobDetailGiftBuyClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.gift.startLogin();
    }
}
