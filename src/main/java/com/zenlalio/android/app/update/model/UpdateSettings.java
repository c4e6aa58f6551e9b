/*
 * Holds app and download settings that Gson fills from JSON, with each annotated field bound to a
 * short key and keeping its initializer when that key is absent, because Gson uses the implicit
 * no-argument constructor. Flags are mostly text such as "true", "false" or "-1", a few are
 * primitive booleans, and progress is an int. The savePath default is read from
 * ProcessConstants.DEFAULT_SAVE_PATH each time an instance is created. Fields without
 * @SerializedName, namely statusCode, the per-picture fields and hasBigPic, are mapped by Gson
 * under their Java names by default.
 */
package com.zenlalio.android.app.update.model;

import com.google.gson.annotations.SerializedName;
import com.zenlalio.android.app.update.process.ProcessConstants;

public class UpdateSettings {
    
	/**
	 * Keys must stay unique within this class or Gson rejects it; the same short key can name a
	 * different field in another model class, for example b33 here and b33 in UpdateConfig.
	 */
	@SerializedName("u1") private String appUrl;
	@SerializedName("i2") private String appVersion;
	@SerializedName("i3") private String appType;
	@SerializedName("t4") private String appKey;
	@SerializedName("d5") private String appSize;
	@SerializedName("b6") private String appTitle;
	/**
	 * Text flag defaulting to "true"; an explicit JSON null overwrites it with null, while a
	 * missing key keeps "true".
	 */
	@SerializedName("d7") private String autoCheck = "true";
	/**
	 * Kept as text, "1" by default, so Integer.parseInt on getRetryTimes yields 1 when the key is
	 * absent and throws on null or non-numeric text.
	 */
	@SerializedName("o8") private String retryTimes = "1";
	/**
	 * Defaults to the package name "com.android.browser" unless the payload supplies another one.
	 */
	@SerializedName("o9") private String browserPackage = "com.android.browser";
	@SerializedName("b10") private String appIcon;
	@SerializedName("o11") private String appTag;
	@SerializedName("o12") private String appLabel;
	@SerializedName("b13") private String appOwner;
	@SerializedName("b14") private String appNotes;
	/**
	 * checkUpdate through forceUpdate are text flags that each default to "false", except
	 * showProgress, which starts as "true", and savePath, which takes the constant.
	 */
	@SerializedName("p15") private String checkUpdate = "false";
	@SerializedName("c16") private String wifiDownload = "false";
	@SerializedName("c17") private String silentInstall = "false";
	@SerializedName("p18") private String allowMobile = "false";
	@SerializedName("m19") private String notifyUser = "false";
	@SerializedName("r20") private String deleteAfter = "false";
	@SerializedName("r21") private String savePath = ProcessConstants.DEFAULT_SAVE_PATH;
	@SerializedName("r22") private String showProgress = "true";
	@SerializedName("r23") private String forceUpdate = "false";
	/**
	 * Primitive booleans: a JSON null leaves the initializer untouched and a JSON string goes
	 * through Boolean.parseBoolean, so "TRUE" gives true and "on" gives false.
	 */
	@SerializedName("i31") private boolean cancelable = false;
	@SerializedName("i32") private String appStatus;
	@SerializedName("b33") private boolean ignorable = false;
	@SerializedName("b34") private String lastError;
	@SerializedName("o35") private boolean failed = false;
	@SerializedName("o36") private String lastErrorCode;
	@SerializedName("o37") private String lastSeen = "false";
	@SerializedName("b38") private boolean firstRun = false;
	@SerializedName("b39") private String timeoutMs;
	/**
	 * An int, unlike the text counters; Gson accepts a JSON number or a numeric string here, but
	 * the whole parse fails on a value outside the int range or on other text.
	 */
	@SerializedName("c40") private int progress = 0;
	/**
	 * The only primitive flag here that starts true; mode below also starts as "true", but in text
	 * form.
	 */
	@SerializedName("r41") private boolean verbose = true;
	@SerializedName("b42") private boolean installOnFinish = false;
	@SerializedName("h43") private String mode = "true";
	@SerializedName("c44") private String enableLog = "false";
	private String statusCode;
	/**
	 * maxCount and minCount both start at "-1", with paused at "false" between them and
	 * hasPermission at "true" after them.
	 */
	@SerializedName("c45") private String maxCount = "-1";
	@SerializedName("d46") private String paused = "false";
	@SerializedName("d47") private String downloadDir;
	@SerializedName("d48") private String minCount = "-1";
	@SerializedName("d49") private String hasPermission = "true";
	/**
	 * Each picture comes as a URL and MD5 pair: big under p50 and p51, only-background under o52
	 * and o53, background under b54 and b55, and icon under i56 and i57.
	 */
	@SerializedName("p50") private String bigPicUrl;
	@SerializedName("p51") private String bigPicMd5;
	@SerializedName("o52") private String onlyBgPicUrl;
	@SerializedName("o53") private String onlyBgPicMd5;
	@SerializedName("b54") private String bgPicUrl;
	@SerializedName("b55") private String bgPicMd5;
	@SerializedName("i56") private String iconUrl;
	@SerializedName("i57") private String iconMd5;
	/**
	 * Per-picture local state follows in groups of file path, file name, local path and a
	 * downloaded flag, all starting as null or false and mapped by Gson under their Java names.
	 */
	private String bigPicFilePath;
	private String bigPicFileName;
	private String bigPicLocalPath;
	private boolean bigPicDownloaded = false;
	private String onlyBgPicFilePath;
	private String onlyBgPicFileName;
	private String onlyBgPicLocalPath;
	private boolean onlyBgPicDownloaded = false;
	private String bgPicFilePath;
	private String bgPicFileName;
	private String bgPicLocalPath;
	private boolean bgPicDownloaded = false;
	private String iconFilePath;
	private String iconFileName;
	private String iconLocalPath;
	private boolean iconDownloaded = false;
	/**
	 * Starts false and changes through setHasBigPic or a JSON key named "hasBigPic".
	 */
	private boolean hasBigPic = false;
	
    /**
     * The accessors below store and return values without parsing or checks, so null and malformed
     * text from the payload reach callers as they are.
     */
    public String getAppVersion() {
		return appVersion;
	}
    
    public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

    public String getAppKey() {
		return appKey;
	}
    
    public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

    public String getAppSize() {
		return appSize;
	}

    public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

    public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

    public boolean isCancelable() {
		return cancelable;
	}
    
    public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}
	
    public String getAppStatus() {
		return appStatus;
	}
    
    public void setAppStatus(String appStatus) {
		this.appStatus = appStatus;
	}

    public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getAppTitle() {
		return appTitle;
	}

	public void setAppTitle(String appTitle) {
		this.appTitle = appTitle;
	}

    public boolean isIgnorable() {
		return ignorable;
	}

	public void setIgnorable(boolean ignorable) {
		this.ignorable = ignorable;
	}

    public String getLastError() {
		return lastError;
	}

	public void setLastError(String lastError) {
		this.lastError = lastError;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getAutoCheck() {
		return autoCheck;
	}

	public void setAutoCheck(String autoCheck) {
		this.autoCheck = autoCheck;
	}

	/**
	 * Returns the raw text, "1" when the key was absent.
	 */
	public String getRetryTimes() {
		return retryTimes;
	}

	public void setRetryTimes(String retryTimes) {
		this.retryTimes = retryTimes;
	}

	/**
	 * Returns "com.android.browser" unless the JSON or setBrowserPackage supplied another string,
	 * or null after an explicit JSON null.
	 */
	public String getBrowserPackage() {
		return browserPackage;
	}

	public void setBrowserPackage(String browserPackage) {
		this.browserPackage = browserPackage;
	}

	public String getLastSeen() {
		return lastSeen;
	}

	public void setLastSeen(String lastSeen) {
		this.lastSeen = lastSeen;
	}

	public String getAppTag() {
		return appTag;
	}

	public void setAppTag(String appTag) {
		this.appTag = appTag;
	}

	public String getAppLabel() {
		return appLabel;
	}

	public void setAppLabel(String appLabel) {
		this.appLabel = appLabel;
	}

	public boolean isFailed() {
		return failed;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}

    public String getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(String timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public String getAppOwner() {
        return appOwner;
    }

    public void setAppOwner(String appOwner) {
        this.appOwner = appOwner;
    }

    public String getAppNotes() {
        return appNotes;
    }

    public void setAppNotes(String appNotes) {
        this.appNotes = appNotes;
    }

    public String getCheckUpdate() {
        return checkUpdate;
    }

    public void setCheckUpdate(String checkUpdate) {
        this.checkUpdate = checkUpdate;
    }

    public String getWifiDownload() {
        return wifiDownload;
    }

    public void setWifiDownload(String wifiDownload) {
        this.wifiDownload = wifiDownload;
    }

    public String getSilentInstall() {
        return silentInstall;
    }

    public void setSilentInstall(String silentInstall) {
        this.silentInstall = silentInstall;
    }

    public String getAllowMobile() {
        return allowMobile;
    }

    public void setAllowMobile(String allowMobile) {
        this.allowMobile = allowMobile;
    }

    /**
     * Returns ProcessConstants.DEFAULT_SAVE_PATH as it stood when the object was created, unless
     * the r21 key or setSavePath replaced it.
     */
    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stores any int, including negative values or values above 100; no range is enforced here.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /**
     * Returns "true" by default, unlike the neighbouring text flags.
     */
    public String getShowProgress() {
        return showProgress;
    }

    public void setShowProgress(String showProgress) {
        this.showProgress = showProgress;
    }

    public String getLastErrorCode() {
        return lastErrorCode;
    }

    public void setLastErrorCode(String lastErrorCode) {
        this.lastErrorCode = lastErrorCode;
    }

    public boolean isInstallOnFinish() {
        return installOnFinish;
    }

    public void setInstallOnFinish(boolean installOnFinish) {
        this.installOnFinish = installOnFinish;
    }

    public String getNotifyUser() {
        return notifyUser;
    }

    public void setNotifyUser(String notifyUser) {
        this.notifyUser = notifyUser;
    }

    public String getDeleteAfter() {
        return deleteAfter;
    }

    public void setDeleteAfter(String deleteAfter) {
        this.deleteAfter = deleteAfter;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getEnableLog() {
        return enableLog;
    }

    public void setEnableLog(String enableLog) {
        this.enableLog = enableLog;
    }

    /**
     * Null until setStatusCode runs or the JSON carries a "statusCode" key.
     */
    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Returns "-1" by default; Integer.parseInt gives -1 for it and throws NumberFormatException
     * on null or other text.
     */
    public String getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(String maxCount) {
        this.maxCount = maxCount;
    }

    public String getPaused() {
        return paused;
    }

    public void setPaused(String paused) {
        this.paused = paused;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }
    
    public String getMinCount() {
        return minCount;
    }

    public void setMinCount(String minCount) {
        this.minCount = minCount;
    }

    /**
     * Returns "true" by default; compare it as text, since an explicit JSON null also makes it
     * null.
     */
    public String getHasPermission() {
        return hasPermission;
    }

    public void setHasPermission(String hasPermission) {
        this.hasPermission = hasPermission;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public String getBigPicMd5() {
        return bigPicMd5;
    }

    /**
     * Gson fills the file path and file name from the JSON keys "bigPicFilePath" and
     * "bigPicFileName", while the local path has its own setter below.
     */
    public String getBigPicFilePath() {
        return bigPicFilePath;
    }

    public String getBigPicFileName() {
        return bigPicFileName;
    }

    public String getBigPicLocalPath() {
        return bigPicLocalPath;
    }

    public void setBigPicLocalPath(String bigPicLocalPath) {
        this.bigPicLocalPath = bigPicLocalPath;
    }

    /**
     * Sets a flag that starts false; a default Gson serializes it under "bigPicDownloaded".
     */
    public void setBigPicDownloaded(boolean bigPicDownloaded) {
        this.bigPicDownloaded = bigPicDownloaded;
    }

    public String getOnlyBgPicUrl() {
        return onlyBgPicUrl;
    }

    public String getOnlyBgPicMd5() {
        return onlyBgPicMd5;
    }

    /**
     * The only-background, background and icon groups follow the same pattern as the big picture:
     * file path and file name come from JSON, and the local path and downloaded flag are set
     * through setters.
     */
    public String getOnlyBgPicFilePath() {
        return onlyBgPicFilePath;
    }

    public String getOnlyBgPicFileName() {
        return onlyBgPicFileName;
    }

    public String getOnlyBgPicLocalPath() {
        return onlyBgPicLocalPath;
    }

    public void setOnlyBgPicLocalPath(String onlyBgPicLocalPath) {
        this.onlyBgPicLocalPath = onlyBgPicLocalPath;
    }

    public void setOnlyBgPicDownloaded(boolean onlyBgPicDownloaded) {
        this.onlyBgPicDownloaded = onlyBgPicDownloaded;
    }

    public String getBgPicUrl() {
        return bgPicUrl;
    }

    public String getBgPicMd5() {
        return bgPicMd5;
    }

    public String getBgPicFilePath() {
        return bgPicFilePath;
    }

    public String getBgPicFileName() {
        return bgPicFileName;
    }

    public String getBgPicLocalPath() {
        return bgPicLocalPath;
    }

    public void setBgPicLocalPath(String bgPicLocalPath) {
        this.bgPicLocalPath = bgPicLocalPath;
    }

    public void setBgPicDownloaded(boolean bgPicDownloaded) {
        this.bgPicDownloaded = bgPicDownloaded;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconMd5() {
        return iconMd5;
    }

    public String getIconFilePath() {
        return iconFilePath;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public String getIconLocalPath() {
        return iconLocalPath;
    }

    public void setIconLocalPath(String iconLocalPath) {
        this.iconLocalPath = iconLocalPath;
    }

    public void setIconDownloaded(boolean iconDownloaded) {
        this.iconDownloaded = iconDownloaded;
    }

    /**
     * Sets hasBigPic, which otherwise stays false unless the JSON has a "hasBigPic" key.
     */
    public void setHasBigPic(boolean hasBigPic) {
        this.hasBigPic = hasBigPic;
    }
}
