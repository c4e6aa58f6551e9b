/*
 * Application object that keeps session and setting values in memory and sets up shared services
 * at start-up. onCreate stores itself in the static instance and registers a content observer on
 * the downloads provider, so that changes there, including on URIs below it, refresh
 * AppDataManager. It also triggers one refresh right away and configures the shared ImageLoader.
 * The plain fields, such as token, cookie and the download and notification flags, are not saved
 * here: they last only as long as the process and start at Java defaults (null, false or 0).
 */
package com.zenlalio.android.gamecenter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zenlalio.android.gamecenter.bll.AppDataManager;
import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.model.AppInfo;

import java.util.concurrent.ConcurrentHashMap;

public class MarketApplication extends Application {
    /**
     * Set in onCreate and null before that.
     */
    public static MarketApplication instance;
    private String token;
    private String userName;
    private String deviceId;
    private String cookie;
    private int badgeCount;
    private boolean firstLaunch;
    private boolean loggedIn;
    private boolean debugMode;
    private boolean isUpdating;
    private String channelId;
    private boolean pushEnabled;
    private boolean autoInstall;
    private boolean wifiOnly;
    private boolean autoDownload;
    private boolean notificationEnabled;
    private boolean installedFlag;
    private boolean fromCache;
    /**
     * Private and assigned by no method here, so it stays null.
     */
    private ConcurrentHashMap<String, AppInfo> itemCache;
    private ContentChangeObserver observer;

    public void setUpdating(boolean mode) {
        isUpdating = mode;
    }

    public boolean isUpdating()
    {
        return isUpdating;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getCookie() {
        return cookie;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public void setInstalledFlag(boolean flag) {
        installedFlag = flag;
    }

    /**
     * Same effect as setInstalledFlag.
     */
    public void resetInstalledFlag(boolean flag) {
        installedFlag = flag;
    }

    public boolean isInstalledFlag() {
        return installedFlag;
    }

    public void setLoggedIn(boolean v) {
        loggedIn = v;
    }

    /**
     * Always false: fromCache is private and nothing in this class assigns it.
     */
    public boolean isFromCache() {
        return fromCache;
    }

    public void setFirstLaunch(boolean v) {
        firstLaunch = v;
    }

    public String getUserName() {
        return userName;
    }

    public void setDebugMode(boolean v) {
        debugMode = v;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    /**
     * Returns the id passed to setDeviceId, or null before any call.
     */
    public String getStoredDeviceId() {
        return deviceId;
    }

    public String getToken() {
        return token;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBadgeCount(int count) {
        this.badgeCount = count;
    }

    /**
     * instance is set before the observer is built because the observer uses it as its context.
     * Passing true to registerContentObserver also reports changes to URIs below CONTENT_URI.
     */
    public void onCreate() {
        super.onCreate();
        instance = this;
        observer = new ContentChangeObserver(instance);

        getContentResolver().registerContentObserver(
                DownloadsContract.CONTENT_URI, true, observer);
        AppDataManager.getInstance(this).refresh();
        initImageLoader(getApplicationContext());
    }

    /**
     * Broadcasts a launcher badge count for this package and names ActivitySplash as the class to
     * badge; receivers of this action read packageName, className and showNum, and a count of 0 is
     * sent as is.
     */
    public static void sendBadgeBroadcast(Context context, int count) {
        String packageName = context.getPackageName();
        String className = ActivitySplash.class.getName();
        Intent intent = new Intent(
                "yulong.intent.action.SHOW_NUM_CHANGED");
        intent.putExtra("packageName", packageName);
        intent.putExtra("className", className);
        intent.putExtra("showNum", count);
        context.sendBroadcast(intent);
    }

    /**
     * Configures the shared ImageLoader with thread priority 3, one cached size per image in
     * memory, MD5-hashed disc file names and first-in-first-out task order. It sets a 10 MB
     * (10485760-byte) memory cache and a 50 MB (52428800-byte) disc cache. init must run before
     * any image is loaded through ImageLoader.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO).memoryCacheSize(10485760)
                .discCacheSize(52428800).build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Observer on the downloads provider; every onChange, whatever changed, reloads all app data
     * through AppDataManager. Its Handler binds to the looper of the thread that builds it, the
     * main thread in onCreate, so onChange runs there.
     */
    class ContentChangeObserver extends ContentObserver {
        private final Context context;
        int changeCount;

        public ContentChangeObserver(Context context) {
            super(new Handler());
            this.context = context;
        }

        private void unregisterSelf() {
            this.context.getContentResolver().unregisterContentObserver(this);
        }

        public void onChange(boolean selfChange) {
            AppDataManager.getInstance(this.context).refresh();
        }
    }
}
