package com.zenlalio.android.gamecenter;

/**
 * The app's package name and the broadcast actions its components send and receive. Each action
 * is the package name plus ".ACTION_...", the form the download receiver's own install actions use.
 */
public class GameCenterConstants {

    public static final String PACKAGE_NAME = "com.zenlalio.android.gamecenter";

    /** Alarm to MarketReceiver: start the data sync. */
    public static final String ACTION_SYNC = PACKAGE_NAME + ".ACTION_SYNC";

    /** Alarm to MarketReceiver: fetch the notice data (at most every 6 hours). */
    public static final String ACTION_GET_NOTI_DATA = PACKAGE_NAME + ".ACTION_GET_NOTI_DATA";

    /** Sent by MarketReceiver each time the notice alarm fires. */
    public static final String ACTION_RE_GET_NOTI_DATA = PACKAGE_NAME + ".ACTION_RE_GET_NOTI_DATA";

    /** Asks GameCenterService to load its data again. */
    public static final String ACTION_RELOAD_DATA = PACKAGE_NAME + ".ACTION_RELOAD_DATA";

    /** A download was started; detail pages opened from a notice report it to the server. */
    public static final String ACTION_NOTI_REPORT_DOWNLOAD = PACKAGE_NAME + ".ACTION_NOTI_REPORT_DOWNLOAD";

    /**
     * What the download button sends when it starts a download. It is the action the notice
     * detail pages listen for, so both names carry one value.
     */
    public static final String ACTION_REPORT_DOWNLOAD = ACTION_NOTI_REPORT_DOWNLOAD;

    /** A download or install state changed; lists and buttons refresh. */
    public static final String ACTION_PACKAGE_STATUS_CHANGED = PACKAGE_NAME + ".ACTION_PACKAGE_STATUS_CHANGED";

    /** To DownloadExtReceiver: install the downloaded package whose record URI is the data. */
    public static final String ACTION_SYSINSTALL_APK = PACKAGE_NAME + ".ACTION_SYSINSTALL_APK";
}
