package com.zendalia.data.starttime;

import android.content.Context;

import com.zendalia.data.common.Logger;
import com.zendalia.data.common.ResponseParser;
import com.zendalia.data.installedapp.InstalledAppSettings;
import com.zendalia.data.monitor.BaseTask;
import com.zendalia.data.net.BaseRequest;
import com.zendalia.data.switcher.SendInitTimeTask;

import org.apache.http.HttpResponse;

/**
 * Reports an app start through the start-time request; an accepted report is recorded in the
 * StatsStore.
 */
public class SendStartTimeProcessor extends BaseTask {
    private static final Logger logger = Logger.getLogger("HjSendStartTimeProcessor");

    private final Context context;
    private final StatsStore statsStore;

    /** The installed-app settings are not consulted by this report. */
    public SendStartTimeProcessor(Context context, StatsStore statsStore, InstalledAppSettings appStore) {
        this.context = context;
        this.statsStore = statsStore;
    }

    @Override
    protected BaseRequest createRequest() {
        return new SendInitTimeTask(context);
    }

    @Override
    public void handleResponse(HttpResponse response) {
        if (ResponseParser.readJson(response).has("succ")) {
            statsStore.setReportedAt(System.currentTimeMillis());
        } else {
            logger.warn("start-time reply without succ");
        }
    }

    @Override
    public void onNetworkError() {
        logger.warn("onNetworkError");
    }

    @Override
    public void onErrorReceived(HttpResponse response) {
        logger.warn("onErrorReceived. StatusCode = " + response.getStatusLine().getStatusCode()
                + ";errorInfo = " + ResponseParser.readString(response));
    }
}
