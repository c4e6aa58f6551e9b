/*
 * Describes one download: what to fetch (URL, name, type, size), how to present it, behaviour
 * flags, and package details for APKs. It is a plain holder of fields with getters and setters.
 * The only derived logic is in setName, which re-decodes the name, and getTempPath, which builds
 * the on-disk path from type, name, referrer and URL. DatabaseTaskStore writes type, name, URL and
 * size, and reloading restores only type, name and URL, so every other field is lost when tasks
 * come back from the database.
 */
package com.zenlalio.android.app.update.dlpkg;

import android.app.Notification;
import android.graphics.Bitmap;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.dlpkg.utils.UpdateUtils;
import com.zenlalio.android.app.update.model2.UpdateSettings;

import java.io.UnsupportedEncodingException;

public class DownloadInfo {
    // download task info
    public static final int TYPE_PATCH = 1;
    public static final int TYPE_APK = 2;
    public static final int TYPE_DATA = 3;
    public static final int TYPE_FILE = 4;
    public static final int TYPE_ZIP = 5;
    public static final int TYPE_RESOURCE = 6;
    /**
     * One of the TYPE_ constants. getTempPath picks its file layout from it, and queryTaskState
     * requires it to match as well as the URL. TYPE_DATA, TYPE_FILE and any other value get the
     * default layout.
     */
    private int type;
    /**
     * Used in the temp path for TYPE_PATCH and TYPE_ZIP and stored in the name column.
     */
    private String name;
    private String fingerprint;
    /**
     * Matched exactly by queryTaskState and deleteByUrl; its MD5 names the file for types without
     * their own layout.
     */
    private String url;
    /**
     * insertTask writes this into the file_id column; loading never reads it back, so reloaded
     * tasks have size 0.
     */
    private long size;
    private String extraInfo;
    // MIME types
    public static final String MIME_APK = "application/vnd.android.package-archive";
    public static final String MIME_ZIP = "application/zip";

    // Describe properties
    private String title;
    private String description;
    private transient Bitmap thumbnail; // pictures and the notification do not travel as JSON
    private transient Bitmap largeIcon;
    private transient Notification notification;
    private int flags;
    private String channel;

    /**
     * Most behaviour flags start false; visible, installable, autoDelete and notifyOnComplete
     * start true.
     */
    private boolean visible = true;

    /**
     * Serves as the file name for TYPE_APK and TYPE_RESOURCE in getTempPath.
     */
    private String referrer;
    private UpdateSettings appInfo;

    // Settings
    private boolean paused = false;
    private boolean installable = true;
    private DownloadStateHandler stateHandler;
    private boolean autoDelete = true;
    private boolean forceUpdate = false; //default not force update
    private boolean silent = false; //default not silent download
    private boolean wifiOnly = false;
    private boolean replaceExisting = false;

    // Notification
    private boolean notifyOnComplete = true; //default notify
    private String category; //default no category

    // Internal download info
    private boolean hidden = false; //default not hidden
    private boolean verified = false;
    private boolean deleteAfterInstall = false; //default not delete
    private boolean installing = false;
    private boolean failed = false;
    private boolean cancelled = false;
    private boolean retryable = false;
    private boolean checked = false;
    private boolean restartRequired = false;

    // Apks infomation
    private String packageName;
    private String versionName;
    /**
     * Held as text, so two codes must be parsed before comparing them numerically.
     */
    private String versionCode;
    private String md5;
    private String sha1;
    private String signature;
    private String updateLog;
    private String summary;

    public DownloadInfo() {
        super();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Encodes the name with the platform default charset and decodes the bytes as UTF-8. With a
     * UTF-8 default this yields equal text; with another default, non-ASCII characters can change.
     * A null name throws NullPointerException at getBytes. UTF-8 is always supported by Java, so
     * the empty catch, which would keep the old name, is not reached.
     */
    public void setName(String name) {
        try {
            this.name = new String(name.getBytes(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    /**
     * Builds the download path from a directory constant plus a name part, adding .tmp for each
     * typed layout, which markFinished later cuts off. TYPE_RESOURCE uses CFGFILE_DIR plus the
     * referrer, TYPE_APK uses APK_IN_PACKAGE_DIR plus the referrer, and TYPE_PATCH and TYPE_ZIP
     * use APK_IN_PACKAGE_DIR plus the name with .patch or .zip. Example: a TYPE_ZIP named pack
     * gives APK_IN_PACKAGE_DIR + pack.zip.tmp, which markFinished renames to pack.zip.
     */
    public String getTempPath() {
        String fullFileName = null;
        switch (this.getType()) {
            case TYPE_RESOURCE:
                fullFileName = UpdateConstants.CFGFILE_DIR + this.getReferrer();
                fullFileName += ".tmp";
                break;
            case TYPE_PATCH:
                fullFileName = UpdateConstants.APK_IN_PACKAGE_DIR + this.getName() + ".patch";
                fullFileName += ".tmp";
                break;
            case TYPE_APK:
                fullFileName = UpdateConstants.APK_IN_PACKAGE_DIR + this.getReferrer();
                fullFileName += ".tmp";
                break;
            case TYPE_ZIP:
                fullFileName = UpdateConstants.APK_IN_PACKAGE_DIR + this.getName() + ".zip";
                fullFileName += ".tmp";
                break;

            // Covers TYPE_DATA, TYPE_FILE and unknown types, with no .tmp suffix; two downloads
            // with the same URL get the same file.
            default:
                fullFileName = UpdateConstants.APK_IN_PACKAGE_DIR + UpdateUtils.md5(this.getUrl());
                break;
        }

        return fullFileName;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public UpdateSettings getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(UpdateSettings appInfo) {
        this.appInfo = appInfo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public boolean isInstallable() {
        return installable;
    }

    public void setInstallable(boolean installable) {
        this.installable = installable;
    }

    public DownloadStateHandler getStateHandler() {
        return stateHandler;
    }

    public void setStateHandler(DownloadStateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    public boolean isAutoDelete() {
        return autoDelete;
    }

    public void setAutoDelete(boolean autoDelete) {
        this.autoDelete = autoDelete;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public boolean isReplaceExisting() {
        return replaceExisting;
    }

    public void setReplaceExisting(boolean replaceExisting) {
        this.replaceExisting = replaceExisting;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isNotifyOnComplete() {
        return notifyOnComplete;
    }

    public void setNotifyOnComplete(boolean notifyOnComplete) {
        this.notifyOnComplete = notifyOnComplete;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isDeleteAfterInstall() {
        return deleteAfterInstall;
    }

    public void setDeleteAfterInstall(boolean deleteAfterInstall) {
        this.deleteAfterInstall = deleteAfterInstall;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isInstalling() {
        return installing;
    }

    public void setInstalling(boolean installing) {
        this.installing = installing;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isRestartRequired() {
        return restartRequired;
    }

    public void setRestartRequired(boolean restartRequired) {
        this.restartRequired = restartRequired;
    }

}
