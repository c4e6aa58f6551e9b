/*
 * Submits the HttpRequest carried in msg.obj through the owner's onlineManager, so a request can
 * be sent by posting or delaying a message. Any exception, including a failed cast, is caught, and
 * the message is then dropped.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.gamecenter.online.HttpManager;

/**
 * <p>类描述: 发送请求
 *
 */
class FragmentDetailAppResultHandler extends Handler {

    final FragmentDetailApp owner;

    FragmentDetailAppResultHandler(FragmentDetailApp owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            HttpManager.HttpRequest packet = (HttpManager.HttpRequest) msg.obj;
            this.owner.onlineManager.submit(packet);
        } catch (Exception e){

        }
    }
}
