package com.zenlalio.android.gamecenter.hotword;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestUrlParser {
    static String entryUrl = null;
    static int retryTimes;
    private static int requestMethod;
    static String paramText = null;
    List<Map<String, String>> entries = new ArrayList();
    Map<String, String> currentEntry = null;
    private static String cachedResponse = null;

    public List<Map<String, String>> fetchEntries(String pathUrl)
            throws Exception {

        URL url = new URL(pathUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        int code = conn.getResponseCode();
        if (code == 200) {
            InputStream inStream = conn.getInputStream();
            byte[] data = readStream(inStream);
            String res = new String(data);
            JSONArray jsons = new JSONArray(res);
            for (int i = 0; i < jsons.length(); i++) {
                JSONObject json1 = jsons.getJSONObject(i);
                retryTimes = json1.getInt("times");
                entryUrl = json1.getString("url");
                requestMethod = json1.getInt("method");
                paramText = json1.getString("param");
                currentEntry = new HashMap<String, String>();
                currentEntry.put("times", retryTimes + "");
                currentEntry.put("urlName", entryUrl);
                currentEntry.put("method", requestMethod + "");
                currentEntry.put("param", paramText);
                entries.add(currentEntry);
            }
        }

        return entries;
    }

    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }

    public void startFetch() {

        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    public String getLocalIpAddress() {
        NetworkInterface ni;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {

                ni = en.nextElement();
                for (Enumeration<InetAddress> ist = ni.getInetAddresses(); ist
                        .hasMoreElements();) {
                    InetAddress if1 = ist.nextElement();
                    if (!if1.isLoopbackAddress()) {
                        return if1.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {

        }
        return null;
    }

    public String getSerialNumber() {

        String serial = null;
        try {
            Class<?> c = Class.forName("android.os.system.Properties");
            Method get = c.getMethod("get", String.class);
            try {
                serial = (String) (get.invoke(c, "ro.serial no"));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return serial;
    }
}
