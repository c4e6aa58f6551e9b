/*
 * Passes search responses with code 1 to the owner's handleSearchResult; messages with any other
 * code are dropped.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 用于响应搜索
 */
class VpiTabSearchHandler extends Handler {

    final VpiTabSearch owner;

    VpiTabSearchHandler(VpiTabSearch owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 处理返回来的数据
            case 1:
                this.owner.handleSearchResult(msg);
                break;
        }
    }
}
