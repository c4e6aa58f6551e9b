package com.zenlalio.android.app.update.constants;

public class WifiFilePushConstants {
    public static final String TRUE_TEXT = "true";
    public static final String FALSE_TEXT_B = "false";
    public static final long DELAY_MS_A = 2000;
    public static final long DELAY_MS_B = 2000;
    public static final long DELAY_MS_C = 2000;
    public static final long DELAY_MS_D = 2000;
    public static final long DELAY_MS_E = 2000;
    public static final long THREE_DAYS_MS = 259200000;
    public static final long ONE_WEEK_MS = 604800000;
    public static final String BIGPIC_SUBDIR = "/bigpic/";
    public static final String BIGPIC_NAME_B = "bigpic";
    public static final String PNG_SUFFIX_B = ".png";
    public static final int FILE_PRIORITY = 1;
    public static final int FILE_LEVEL = 2;
    public static final int FILE_BATCH_SIZE = 5000;
    public static final int FILE_VERSION = 1;
    public static final int FILE_MAX_BATCH = 5000;
    public static final int FILE_RETRY_COUNT = 1;
    public static final int FILE_TIMEOUT_MS = 60000;
    public static final String FILEPUSH_DIR = new StringBuilder().append(UpdateConstants.BASE_DIR).append("/filepush/").toString();
    public static final String FILE_PUSH_PREFIX = "file_push_";
    public static final String DEFAULT_TEXT = "";
    public static final int FILE_MAX_BYTES = 20480;
    public static final String EMPTY_TEXT = "";
    public static final String WIFI_LIMIT_KEY = "wifilimit";
    public static String sWifiDir = "";
    public static String sRootDir = "";
}
