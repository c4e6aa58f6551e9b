package com.zendalia.data.installedapp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.zendalia.data.common.ApiUrls;
import com.zendalia.data.common.Logger;
import com.zendalia.data.common.ResponseParser;
import com.zendalia.data.monitor.BaseTask;
import com.zendalia.data.net.BaseRequest;
import com.zendalia.data.net.HttpMethod;
import com.zendalia.data.net.RequestMode;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the user-installed packages (name, version) as JSON; a reply with "succ" marks the day's
 * report done.
 */
public class SendInstalledAppProcessor extends BaseTask {
    private static final Logger logger = Logger.getLogger("HjSendInstalledAppProcessor");

    private final Context context;
    private final InstalledAppSettings settings;

    public SendInstalledAppProcessor(Context context, InstalledAppSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    @Override
    protected BaseRequest createRequest() {
        final String body = installedApps().toString();
        return new BaseRequest(context, HttpMethod.Post) {
            @Override
            protected String getUrl() {
                return ApiUrls.reportUrl + "?a=reportinstalledapp&c=sdk";
            }

            @Override
            protected void prepareRequest(HttpUriRequest request) {
            }

            @Override
            protected HttpEntity getEntity() {
                return new StringEntity(body, ContentType.APPLICATION_JSON);
            }

            @Override
            public String getName() {
                return "HjSendInstalledAppTask";
            }

            @Override
            protected RequestMode getMode() {
                return RequestMode.updateold;
            }
        };
    }

    private JSONArray installedApps() {
        JSONArray apps = new JSONArray();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (info.applicationInfo != null
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            try {
                JSONObject app = new JSONObject();
                app.put("package", info.packageName);
                app.put("version_code", info.versionCode);
                app.put("version_name", info.versionName == null ? "" : info.versionName);
                apps.put(app);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return apps;
    }

    @Override
    public void handleResponse(HttpResponse response) {
        if (ResponseParser.readJson(response).has("succ")) {
            settings.markSent();
            logger.info("installed apps sent");
        } else {
            logger.warn("installed-app reply without succ");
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
