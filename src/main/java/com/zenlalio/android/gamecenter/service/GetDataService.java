package com.zenlalio.android.gamecenter.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.zenlalio.android.gamecenter.model.EntryDetail;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.NotificationHelper;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.AppPrefUtil;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.util.ArrayList;

/**
 * Fetches the pushed notices (NotiObjectList reply), shows each as a message notification,
 * records the time in "lastTimeGetData" and stops.
 */
public class GetDataService extends Service {
    private static final int REQUEST_NOTICES = 1;

    private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HttpManager.RESULT_OK) {
                HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;
                AppPrefUtil.putLong(GetDataService.this, "lastTimeGetData", System.currentTimeMillis());
                ArrayList<EntryDetail> notices = XmlParser.parseNotiObjects((String) request.result, GetDataService.this);
                if (notices != null) {
                    for (EntryDetail notice : notices) {
                        NotificationHelper.getInstance(GetDataService.this).showMessageNotification(notice, null);
                    }
                }
            }
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OnlineManager.getInstance(this).requestNotifications(REQUEST_NOTICES, resultHandler);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
