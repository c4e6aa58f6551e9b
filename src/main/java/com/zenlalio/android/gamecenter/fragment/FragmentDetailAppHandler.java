package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class FragmentDetailAppHandler extends Handler {

    final FragmentDetailApp owner;

    FragmentDetailAppHandler(FragmentDetailApp owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 1 (HttpManager.RESULT_OK) carries the response and code 0 (RESULT_ERROR) asks for a
        // retry. Other codes are ignored.
        switch (msg.what) {
            case 1:
                this.owner.handleResponse(msg);
                break;
            case 0:
                this.owner.retryLater(msg);
                break;
        }
    }

}
