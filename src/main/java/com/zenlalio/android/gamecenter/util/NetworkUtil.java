package com.zenlalio.android.gamecenter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Network state for requests and downloads; the connectivity checks themselves are in
 * {@link AppUtils}.
 */
public class NetworkUtil {

    private static final int CONNECT_TIMEOUT_MS = 20000;
    private static final int READ_TIMEOUT_MS = 30000;

    public static boolean isNetworkAvailable(Context context) {
        return AppUtils.isNetworkConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return AppUtils.isWifiConnected(context);
    }

    /** "WiFi", the mobile network subtype (e.g. "LTE"), or "" with no active network. */
    public static String getCurrentNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WiFi";
        }
        return StringUtil.nullToEmpty(info.getSubtypeName());
    }

    /** MCC+MNC of the registered mobile network, or "". */
    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : StringUtil.nullToEmpty(tm.getNetworkOperator());
    }

    /**
     * Sets the timeouts, and off Wi-Fi the carrier's HTTP proxy when the system has one (the
     * proxy is removed otherwise).
     */
    public static void configureHttpClient(Context context, HttpClient client) {
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT_MS);
        String host = isWifiConnected(context) ? null : android.net.Proxy.getDefaultHost();
        int port = android.net.Proxy.getDefaultPort();
        if (!StringUtil.isEmpty(host) && port > 0) {
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, port));
        } else {
            params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
    }
}
