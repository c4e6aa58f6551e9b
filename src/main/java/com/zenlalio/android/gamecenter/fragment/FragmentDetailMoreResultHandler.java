/*
 * Submits the HttpRequest carried in msg.obj through the owner's appManager. A message whose obj
 * is not a request, or any exception from submit, is caught and ignored.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.gamecenter.online.HttpManager;

class FragmentDetailMoreResultHandler extends Handler {

    final FragmentDetailMore owner;

    FragmentDetailMoreResultHandler(FragmentDetailMore owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            HttpManager.HttpRequest packet = (HttpManager.HttpRequest) msg.obj;
            this.owner.appManager.submit(packet);
        } catch (Exception e) {
        }
    }
}
