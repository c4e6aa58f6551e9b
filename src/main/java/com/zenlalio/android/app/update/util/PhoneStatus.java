/*
 * Reports SIM card state and airplane mode. getSimStatus asks the TelephonyManager for the SIM
 * state and records it in an UpdateInfo, reusing that type's fields. completed says whether the
 * card is usable, filePath holds a status phrase, and fileName holds the first five characters of
 * the subscriber ID. isAirplaneModeOn is static and reads the system setting from the Context
 * passed to it.
 */
package com.zenlalio.android.app.update.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class PhoneStatus {
    public static final String EMPTY_VALUE = "";  // 返回空值

    private static final String TAG = "PhoneStatus";

    private static final int STATE_CARD_ACTIVE = 1;
    private static final int STATE_MODEM_ACTIVE = 2;
    private static final int STATE_UNKNOWN = -1;
    private static final int STATE_NONE = 0;
    private static final int STATE_PRESENT = 1; 
    private static final int STATE_BOTH = 2;
    

    // SIM卡状态短语
    private static final String SIM_ERROR_TEXT = "sim error";
    private static final String ONLY_SIM_INACTIVE_TEXT = "only sim inactive";
    private static final String ONLY_MODEM_ACTIVE_TEXT = "only modem active";
    private static final String CARD_AND_MODEM_ACTIVE_TEXT = "card and modem active";
    private static final String CARD_OR_MODEM_INACTIVE_TEXT = "card or modem inactive";
    private static final String SIM_NOT_EXIST_TEXT = "sim is not exist";
    private static final String SIM_EXIST_TEXT = "sim is exist";

    private Context context;

    /**
     * This constructor leaves context null, so getSimStatus on such an instance throws inside its
     * try and returns a default UpdateInfo.
     */
    public PhoneStatus() {
    }

    public PhoneStatus(Context context) {
        this.context = context;
    }

    public UpdateInfo getSimStatus() {
        UpdateInfo updateInfo = new UpdateInfo();

        try {
            TelephonyManager tm = (TelephonyManager) this.context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // States not listed below, such as SIM_STATE_NOT_READY, leave the UpdateInfo
            // untouched.
            switch (tm.getSimState()) {
            // 无卡或卡不可用
            case TelephonyManager.SIM_STATE_UNKNOWN:
            case TelephonyManager.SIM_STATE_ABSENT:
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                updateInfo.setCompleted(false);
                updateInfo.setFilePath(SIM_NOT_EXIST_TEXT);
                break;
            // 有卡可用
            case TelephonyManager.SIM_STATE_READY:
                updateInfo.setCompleted(true);
                updateInfo.setFilePath(SIM_EXIST_TEXT);
                // completed and filePath are already set at this point. If getSubscriberId returns
                // null or fewer than five characters, the swallowed exception leaves fileName
                // unset. "310260123456789" gives "31026".
                String imsi = tm.getSubscriberId();
                updateInfo.setFileName(imsi.substring(0, 5));
                break;
            default:
                break;
            }
        } catch (Exception e) {
        }
        return updateInfo;
    }

    /**
     * 检测飞行模式是否开启.
     * @param context
     * @return  true : 开启 ; 异常时返回false
     */
    public static boolean isAirplaneModeOn(Context context) {
        boolean isAirplaneModeOn = false;
        
        try {
            // Only a stored value of 1 counts as on, and a missing setting defaults to 0.
            if (Settings.System.getInt(context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
                isAirplaneModeOn = true;
            }
        } catch (Exception e) {
        }

        return isAirplaneModeOn;
    }
}
