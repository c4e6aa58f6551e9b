package com.zenlalio.appdata.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlalio.appdata.AppDataAgent;
import com.zenlalio.appdata.ServerUrls;

import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Online parameters of the agent (such as totalSwitch and urlAppData), fetched from the config
 * servers at most once a day and kept in SharedPreferences, plus the time of the last sent report.
 */
public final class AppDataConfig {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String KEY_LAST_UPDATE = "appdata_last_update_time";
    private static final String KEY_LAST_REPORT = "appdata_last_report_time";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("appdata_agent_online_setting_" + context.getPackageName(), 0);
    }

    public static String getOnlineParam(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    // The stored parameters are refreshed when they are missing or a day old.
    public static boolean needsOnlineUpdate(Context context) {
        long last = getPrefs(context).getLong(KEY_LAST_UPDATE, 0);
        return System.currentTimeMillis() - last >= DAY_MILLIS;
    }

    /**
     * Asks each config server in turn for a JSON object of parameters and stores its values as
     * strings. When no server answers, the stored parameters are kept.
     */
    public static void updateOnline(Context context) {
        for (String server : ServerUrls.configServers) {
            try {
                String url = AppDataAgent.buildUrl(server, context, "c");
                BasicHttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
                HttpConnectionParams.setSoTimeout(httpParams, 30000);
                HttpResponse response = new DefaultHttpClient(httpParams).execute(new HttpGet(url));
                int code = response.getStatusLine().getStatusCode();
                if (code != 200) {
                    AppDataLog.debug("AppDataAgent", "config response code : " + code);
                    continue;
                }
                JSONObject params = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
                SharedPreferences.Editor editor = getPrefs(context).edit();
                Iterator keys = params.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    editor.putString(key, params.getString(key));
                }
                editor.putLong(KEY_LAST_UPDATE, System.currentTimeMillis());
                editor.commit();
                return;
            } catch (Exception e) {
                AppDataLog.error("AppDataAgent", "Exception occurred in updateOnline.", e);
            }
        }
    }

    public static void onReportSent(Context context) {
        getPrefs(context).edit().putLong(KEY_LAST_REPORT, System.currentTimeMillis()).commit();
    }

    // Device details go into the header of the first report of each day.
    public static boolean isDeviceInfoEnabled(Context context) {
        long last = getPrefs(context).getLong(KEY_LAST_REPORT, 0);
        return System.currentTimeMillis() - last >= DAY_MILLIS;
    }
}
