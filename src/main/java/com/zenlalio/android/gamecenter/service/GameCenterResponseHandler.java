package com.zenlalio.android.gamecenter.service;

import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;

/**
 * Replies to the service's requests: what 1 (ok) is handled by the service; a failed update check
 * (request 100) is sent again up to three times, after which a later start may check again.
 */
class GameCenterResponseHandler extends Handler {
    final GameCenterService service;

    GameCenterResponseHandler(GameCenterService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == HttpManager.RESULT_OK) {
            service.handleResponse(msg);
        } else if (msg.what == HttpManager.RESULT_ERROR) {
            HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;
            // Without a network HttpManager replaces the code by 404; then, and once the retries
            // are used up, the check is left to a later start.
            if (request.errorCode == 100 && GameCenterService.retryRound < 3) {
                GameCenterService.retryRound++;
                OnlineManager.getInstance(service).submit(request);
            } else {
                service.updateScheduled = false;
            }
        }
    }
}
