package com.qihoo360.accounts.core.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

/**
 * Sends the up-going registration SMS and tells whether the device can send one (telephony
 * present and the SIM ready).
 */
public class SmsUtils {

    private static boolean hasTelephony = false;

    /**
     * Reads once whether the device has telephony at all.
     */
    public static void init(Context context) {
        hasTelephony = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isEnabled(Context context) {
        if (!hasTelephony) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Returns isEnabled; when false, callback (if any) is told through onSmsUnavailable.
     */
    public static boolean checkAvailable(Context context, SmsCallback callback) {
        boolean available = isEnabled(context);
        if (!available && callback != null) {
            callback.onSmsUnavailable();
        }
        return available;
    }

    /**
     * Sends content to number; sentIntent is fired by the system once the message left. A failure
     * to hand the message to the system is reported through onSmsSendFailed.
     */
    public static void sendSms(Context context, String number, String content, PendingIntent sentIntent, SmsCallback callback) {
        try {
            SmsManager.getDefault().sendTextMessage(number, null, content, sentIntent, null);
        } catch (Exception e) {
            if (callback != null) {
                callback.onSmsSendFailed();
            }
        }
    }

    public interface SmsCallback {

        void onSmsUnavailable();

        void onSmsSendFailed();
    }
}
