// Stand-in for the umeng analytics SDK: records events locally, sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts events per id in memory and, in debug mode, logs every call to logcat. Nothing leaves
 * the device.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private static final Map<String, Integer> eventCounts = new HashMap<String, Integer>();
    private static volatile boolean debugMode = false;
    private static volatile String profileId = null;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void onEvent(Context context, String eventId) {
        int count;
        synchronized (eventCounts) {
            Integer old = eventCounts.get(eventId);
            count = old == null ? 1 : old + 1;
            eventCounts.put(eventId, count);
        }
        if (debugMode) {
            Log.d(TAG, "event [" + eventId + "] #" + count + " (profile:" + profileId + ")");
        }
    }

    public static void onResume(Context context) {
        if (debugMode) {
            Log.d(TAG, "resume " + context.getClass().getName());
        }
    }

    public static void onPause(Context context) {
        if (debugMode) {
            Log.d(TAG, "pause " + context.getClass().getName());
        }
    }

    public static void onProfileSignIn(String id) {
        profileId = id;
        if (debugMode) {
            Log.d(TAG, "profile sign in [" + id + "]");
        }
    }

    public static void onProfileSignOff() {
        if (debugMode) {
            Log.d(TAG, "profile sign off [" + profileId + "]");
        }
        profileId = null;
    }
}
