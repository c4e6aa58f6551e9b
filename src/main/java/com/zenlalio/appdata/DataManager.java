package com.zenlalio.appdata;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zenlalio.appdata.common.AppDataLog;
import com.zenlalio.appdata.model.GpuInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device and app facts for the agent's reports and, as an instance, the queue of custom events.
 * Events are recorded on the agent's handler thread and handed to its batch sender under the
 * "event" key of the report body, together with the events stored in the agent's cache file.
 */
public class DataManager {
    // Manifest meta-data names for the app key and the channel.
    private static final String META_APPKEY = "APPDATA_APPKEY";
    private static final String META_CHANNEL = "APPDATA_CHANNEL";
    // A batch is sent as soon as this many events are queued.
    private static final int SEND_THRESHOLD = 10;

    private final Handler handler;
    private JSONArray events = new JSONArray();
    private final HashMap<String, Long> startTimes = new HashMap<String, Long>();
    Context context;

    DataManager(Handler handler) {
        this.handler = handler;
    }

    final void keepContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    final void onEvent(String eventId, String label) {
        handler.post(new EventRecordTask(this, eventId, label, 0, 1, this.context));
    }

    final void onEventLabel(Context context, String event, String label) {
        keepContext(context);
        handler.post(new EventRecordTask(this, event, label, 0, 1, context));
    }

    final void onEventDetail(Context context, String event, String label, long duration, int count) {
        keepContext(context);
        handler.post(new EventRecordTask(this, event, label, duration, count, context));
    }

    /**
     * Starts timing an event; onEndEvent or onEndEventLabel records it with the elapsed ms.
     */
    final synchronized void onTrace(String event) {
        startTimes.put(event, System.currentTimeMillis());
    }

    final void onEndEvent(Context context, String key) {
        onEndEventLabel(context, key, null);
    }

    final void onEndEventLabel(Context context, String event, String label) {
        Long start;
        synchronized (this) {
            start = startTimes.remove(event);
        }
        if (start == null) {
            AppDataLog.error("AppDataAgent", "onEndEvent called before onTrace: " + event);
            return;
        }
        keepContext(context);
        handler.post(new EventRecordTask(this, event, label, System.currentTimeMillis() - start, 1, context));
    }

    // A non-empty label is sent as the "label" parameter.
    final void onEventMap(String key, Map map, String label) {
        HashMap params = map == null ? new HashMap() : new HashMap(map);
        if (!TextUtils.isEmpty(label)) {
            params.put("label", label);
        }
        handler.post(new EventWithParamsTask(this, key, params, 0));
    }

    final void onEventMapDuration(Context context, String event, Map map, long duration) {
        keepContext(context);
        handler.post(new EventWithParamsTask(this, event, map == null ? new HashMap() : new HashMap(map), duration));
    }

    final synchronized void recordEvent(String name, String label, long duration, int count) {
        if (TextUtils.isEmpty(name)) {
            AppDataLog.error("AppDataAgent", "event id is null or empty.");
            return;
        }
        try {
            JSONObject event = newEvent(name, duration, count);
            if (!TextUtils.isEmpty(label)) {
                event.put("label", label);
            }
            events.put(event);
        } catch (JSONException e) {
            AppDataLog.error("AppDataAgent", "json error in recordEvent.", e);
        }
    }

    final synchronized void recordKvEvent(String name, HashMap params, long duration, int count) {
        if (TextUtils.isEmpty(name)) {
            AppDataLog.error("AppDataAgent", "event id is null or empty.");
            return;
        }
        try {
            JSONObject event = newEvent(name, duration, count);
            JSONObject kv = new JSONObject();
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                kv.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
            event.put("params", kv);
            events.put(event);
        } catch (JSONException e) {
            AppDataLog.error("AppDataAgent", "json error in recordKvEvent.", e);
        }
    }

    private static JSONObject newEvent(String name, long duration, int count) throws JSONException {
        JSONObject event = new JSONObject();
        event.put("event", name);
        event.put("time", getCurrentTime());
        event.put("count", count);
        if (duration > 0) {
            event.put("duration", duration);
        }
        return event;
    }

    final synchronized boolean shouldSendNow() {
        return events.length() >= SEND_THRESHOLD;
    }

    // Asks the agent for a flush, whose batch picks the queue up through loadEvents.
    final void send(Context context) {
        if (context == null) {
            return;
        }
        AppDataAgent.flush(context);
    }

    /**
     * Moves the queued events into the agent's cache file.
     */
    final synchronized void saveEvents(Context context) {
        keepContext(context);
        if (events.length() == 0) {
            return;
        }
        try {
            JSONObject cache = AppDataAgent.loadCache(context);
            if (cache == null) {
                cache = new JSONObject();
            }
            appendEvents(cache);
            AppDataAgent.saveCache(context, cache);
            events = new JSONArray();
        } catch (JSONException e) {
            AppDataLog.error("AppDataAgent", "json error in saveEvents.", e);
        }
    }

    /**
     * Returns the stored report body with the queued events added under "event", and empties the
     * queue; null when nothing is stored or queued.
     */
    final synchronized JSONObject loadEvents(Context context) throws JSONException {
        keepContext(context);
        JSONObject local = AppDataAgent.loadCache(context);
        if (events.length() > 0) {
            if (local == null) {
                local = new JSONObject();
            }
            appendEvents(local);
            events = new JSONArray();
        }
        return local;
    }

    private void appendEvents(JSONObject body) throws JSONException {
        JSONArray array = body.optJSONArray("event");
        if (array == null) {
            array = new JSONArray();
            body.put("event", array);
        }
        for (int i = 0; i < events.length(); i++) {
            array.put(events.get(i));
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            AppDataLog.error("AppDataAgent", "package info unavailable.", e);
            return null;
        }
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null && bundle.get(name) != null) {
                return bundle.get(name).toString();
            }
        } catch (Exception e) {
            AppDataLog.error("AppDataAgent", "meta-data unavailable.", e);
        }
        return null;
    }

    public static String getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static String getAppKey(Context context) {
        return getMetaData(context, META_APPKEY);
    }

    // "Unknown" when the manifest names no channel.
    public static String getChannel(Context context) {
        String channel = getMetaData(context, META_CHANNEL);
        return TextUtils.isEmpty(channel) ? "Unknown" : channel;
    }

    /**
     * The telephony device id when readable, else the ANDROID_ID, else "".
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            AppDataLog.debug("AppDataAgent", "device id unavailable.", e);
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            AppDataLog.debug("AppDataAgent", "network state unavailable.", e);
            return false;
        }
    }

    // Last known GPS fix, else the last network fix; null without a location permission.
    public static Location getLocation(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            if (hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null && (hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                    || hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION"))) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return location;
        } catch (Exception e) {
            AppDataLog.debug("AppDataAgent", "location unavailable.", e);
            return null;
        }
    }

    /**
     * Legal values are non-empty and made of letters, digits, '_', '-' and '.'.
     */
    public static boolean isLegalValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != '.') {
                return false;
            }
        }
        return true;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    // Raw offset from UTC in whole hours.
    public static int getTimezone(Context context) {
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    // The system HTTP proxy host, or null when none is set.
    public static String getProxyHost(Context context) {
        String host = System.getProperty("http.proxyHost");
        return TextUtils.isEmpty(host) ? null : host;
    }

    public static String getMacAddress(Context context) {
        try {
            if (!hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                return null;
            }
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            AppDataLog.debug("AppDataAgent", "mac address unavailable.", e);
            return null;
        }
    }

    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault().getLanguage() : locale.getLanguage();
    }

    public static String getCountry(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault().getCountry() : locale.getCountry();
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return TextUtils.isEmpty(name) ? "Unknown" : name;
    }

    public static GpuInfo getGpuInfo(GL10 gl10) {
        GpuInfo info = new GpuInfo();
        info.vendor = gl10.glGetString(GL10.GL_VENDOR);
        info.renderer = gl10.glGetString(GL10.GL_RENDERER);
        return info;
    }

    /**
     * The processor name from /proc/cpuinfo ("Processor" or "model name" line), or "".
     */
    public static String getCpuInfo() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Processor") || line.startsWith("model name")) {
                    int colon = line.indexOf(':');
                    if (colon >= 0) {
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (Exception e) {
            AppDataLog.debug("AppDataAgent", "cpu info unavailable.", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return "";
    }

    /**
     * The name of the device's Coolyun account, or "" when there is none.
     */
    public static String getCoolyunInfo(Context context) {
        try {
            for (Account account : AccountManager.get(context).getAccounts()) {
                if (account.type != null && account.type.toLowerCase(Locale.US).contains("coolyun")) {
                    return account.name;
                }
            }
        } catch (Exception e) {
            AppDataLog.debug("AppDataAgent", "accounts unavailable.", e);
        }
        return "";
    }

    // Seconds since the epoch, as a string.
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String createSessionId(String seed) {
        return AppDataAgent.md5(seed);
    }

    public static String buildUserCode(String model, String deviceId) {
        return AppDataAgent.md5(model + deviceId);
    }
}
