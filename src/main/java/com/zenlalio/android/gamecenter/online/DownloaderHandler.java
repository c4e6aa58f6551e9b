/*
 * Runs downloads on the given looper's thread. Each message whose obj is an
 * HttpManager.HttpRequest goes to the downloader's doDownload. Afterwards this downloader's bit in
 * its HttpManager's shared busyMask is cleared, whether the download returned, threw, or the
 * message carried no request.
 */
package com.zenlalio.android.gamecenter.online;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DownloaderHandler extends Handler {
    final HttpManager.Downloader downloader;

    DownloaderHandler(HttpManager.Downloader dl, Looper looper) {
        super(looper);
        this.downloader= dl;
    }

    public void handleMessage(Message msg) {
        if (msg !=null && msg.obj!=null) {
            try {
                    this.downloader.doDownload((HttpManager.HttpRequest) msg.obj);
            }catch (Exception e) {
                // A download that throws returns early. The busy bit for this downloader id is
                // cleared first.
                e.printStackTrace();
                this.downloader.httpManager.busyMask &= ~(1 << this.downloader.id);
                return;
            }
        }
        // 清除该下载线程的忙碌标记位
        this.downloader.httpManager.busyMask &= ~(1 << this.downloader.id);
    }
}
