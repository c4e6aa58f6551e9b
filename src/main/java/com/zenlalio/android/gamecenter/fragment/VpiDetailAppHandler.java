/*
 * Routes results for the detail page: code 0 goes to handleDetailResult and code 1 to
 * handleImageResult; any other code is ignored.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class VpiDetailAppHandler extends Handler {

    final VpiDetailApp owner;

    VpiDetailAppHandler(VpiDetailApp owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.owner.handleDetailResult(msg);
                break;
            case 1:
                this.owner.handleImageResult(msg);
                break;
        }
    }

}
