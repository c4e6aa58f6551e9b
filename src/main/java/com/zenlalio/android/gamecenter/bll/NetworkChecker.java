/*
 * Singleton over the app's default SharedPreferences. Boolean getters read setting keys with fixed
 * defaults, and string getter and setter pairs store a profile JSON string and the JSON array of
 * package names that AppDataStore keeps. Setters build a fresh editor and commit synchronously, so
 * a read right after a write sees the new value.
 */
package com.zenlalio.android.gamecenter.bll;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class NetworkChecker
{

    // 下载设置
    public static final String KEY_DISPLAY_ICONS = "checkbox_display_icons"; // 展示图片
    public static final String KEY_DOWNLOAD_IN_WIFI = "checkbox_downloadinwifi"; // 在WIFI下下载
    public static final String KEY_DELETE_APK = "checkbox_delapk"; // 删除安装包

    // 自动更新设置
    public static final String KEY_AUTO_UPDATE = "auto_update"; // 自动更新程序
    public static final String KEY_AUTO_UPDATE_APP = "auto_update_app"; // 自动更新应用
    public static final String KEY_SELF_UPDATE = "self_update"; // 程序自升级

    // 推送消息设置
    public static final String KEY_OPEN_PUSH_MSG = "open_push_msg"; // 推送消息开关

    // 个人中心设置
    public static final String KEY_PROFILE = "profile"; // 用户信息
    public static final String KEY_INSTALLED_PACKAGES = "installedPackageNames"; // 手动安装的应用

    private static NetworkChecker instance;
    
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private NetworkChecker(Context context){
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        editor = preferences.edit();
    }

    /**
     * Only the first caller's context is used to reach the preferences; later contexts are
     * ignored.
     */
    public static NetworkChecker getInstance(Context context){
        if (instance != null) {
            return instance;
        }else{
            synchronized (NetworkChecker.class) {
                if (instance == null) {
                    instance = new NetworkChecker(context);
                }
            }
            return instance;
        }
    }

    /**
     * Defaults to false, so until the setting is written isNoImageMode returns true.
     */
    public boolean isDisplayIcons()
    {
        return preferences.getBoolean(KEY_DISPLAY_ICONS, false);
    }

    /** No-image mode is on while the display-icons setting is off. */
    public boolean isNoImageMode()
    {
        return !isDisplayIcons();
    }

    /**
     * Reads the download-in-Wi-Fi key, false when unset.
     */
    public boolean isEnabled()
    {
        return preferences.getBoolean(KEY_DOWNLOAD_IN_WIFI, false);
    }

    public boolean isAutoUpdateApp()
    {
        return preferences.getBoolean(KEY_AUTO_UPDATE_APP, true);
    }

    /**
     * Reads the delete-apk key, true when unset.
     */
    public boolean isConnected()
    {
        return preferences.getBoolean(KEY_DELETE_APK, true);
    }

    public boolean isSelfUpdate()
    {
        return preferences.getBoolean(KEY_SELF_UPDATE, true);
    }

    public boolean isAutoUpdate()
    {
        return preferences.getBoolean(KEY_AUTO_UPDATE, false);
    }

    /**
     * Empty string when no profile was submitted.
     */
    public String getProfile()
    {
        return preferences.getString(KEY_PROFILE, "");
    }

    /**
     * Overwrites any earlier profile; commit blocks until the value is written.
     */
    public void submit(String json)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(KEY_PROFILE, json);
        editor.commit();
    }

    /**
     * Empty string when nothing is saved, which getSavedPackageNames turns into an empty list.
     */
    public String getInstalledPackageNames()
    {
        return preferences.getString(KEY_INSTALLED_PACKAGES, "");
    }

    /**
     * Replaces the whole stored array, so callers pass the full list, as saveInstalledPackage
     * does.
     */
    public void setInstalledPackageNames(String names)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(KEY_INSTALLED_PACKAGES, names);
        editor.commit();
    }
}
