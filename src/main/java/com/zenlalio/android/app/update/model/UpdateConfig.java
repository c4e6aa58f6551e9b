/*
 * Carries update settings that Gson parses from a JSON payload, with each annotated field bound to
 * a short key and starting at its initializer when the key is missing, because Gson calls the
 * implicit no-argument constructor. Flags appear both as primitive booleans and as text such as
 * "true", "false" or "-1", so the type of each field decides how callers must read it. The last
 * seven fields have no @SerializedName, so Gson maps them by their Java names by default. Most
 * accessors store or return a value unchanged; the few getters that derive their result are noted
 * where they appear.
 */
package com.zenlalio.android.app.update.model;

import com.google.gson.annotations.SerializedName;

public class UpdateConfig {
	
	/**
	 * Each key below must stay unique within this class, because Gson refuses a class with two
	 * fields of the same JSON name; keys such as b53 and b54 also appear in AppUpdateInfo, which
	 * is allowed because the check is per class.
	 */
	@SerializedName("n1") private String title;
	@SerializedName("p2") private String description;
	/**
	 * Text flag defaulting to "true"; an explicit JSON null sets it to null, so getEnabled can
	 * return null as well as text.
	 */
	@SerializedName("d14") private String enabled = "true";
	/**
	 * Stored as text, unlike mandatory further down, which is a primitive boolean; getForced
	 * returns the raw string, "false" by default.
	 */
	@SerializedName("r20") private String forced = "false";
	/**
	 * Primitive flags: a JSON null leaves false in place, and a JSON string is read with
	 * Boolean.parseBoolean, so "True" gives true and "1" gives false.
	 */
	@SerializedName("h21") private boolean visible = false;
	@SerializedName("h22") private boolean silent = false;
	@SerializedName("u3") private String size;
	@SerializedName("v4") private String md5;
	@SerializedName("f5") private String signature;
	@SerializedName("m7") private String versionCode;
	@SerializedName("m8") private String versionName;
	@SerializedName("v9") private String releaseDate;
	@SerializedName("i10") private String downloadUrl;
	@SerializedName("i11") private String packageName;
	@SerializedName("r6") private String installPath;
	@SerializedName("t12") private String fileName;
	@SerializedName("d13") private String changeLog;
	/**
	 * Written by setCached and read by isCached; being a primitive, it is written by a default
	 * Gson even when false.
	 */
	@SerializedName("i45") private boolean cached = false;
	@SerializedName("b47") private boolean retry = false;
	@SerializedName("b49") private String notes;
	@SerializedName("b48") private String sourceTag;
	@SerializedName("b15") private String author;
	@SerializedName("o50") private boolean mandatory = false;
	@SerializedName("o51") private String provider;
	@SerializedName("o52") private String channel = "false";
	@SerializedName("b53") private boolean notify = false;
	@SerializedName("b54") private String origin;
	@SerializedName("p55") private String token;
	@SerializedName("w56") private boolean debug = false;
	@SerializedName("a57") private boolean verified = false;
	@SerializedName("a58") private String checkpoint;
	/**
	 * Fields from here to showDialog keep text defaults: "false" for expireTime and lastChecked,
	 * "-1" for retryCount and errorCode, "true" for showDialog, and null for startTime and mark.
	 */
	@SerializedName("c59") private String expireTime = "false";
	@SerializedName("c60") private String startTime;
	@SerializedName("c61") private String retryCount = "-1";
	@SerializedName("d62") private String lastChecked = "false";
	@SerializedName("d63") private String mark;
	@SerializedName("d64") private String errorCode = "-1";
	@SerializedName("d65") private String showDialog = "true";
	@SerializedName("b18") private String iconUrl;
	/**
	 * These four text flags default to "false"; compare them as strings, since Gson turns a JSON
	 * boolean into the same "true" or "false" text.
	 */
	@SerializedName("c27") private String wifiOnly = "false";
	@SerializedName("w26") private String autoDownload = "false";
	@SerializedName("c28") private String resumable = "false";
	@SerializedName("e29") private String pausable = "false";
	/**
	 * patchUrl, previewUrl2 and deltaUrl2 are plain strings with matching accessors, and
	 * getPreviewUrl reads none of them.
	 */
	@SerializedName("s41") private String patchUrl;
	@SerializedName("a42") private String previewUrl2;
	@SerializedName("f43") private String deltaUrl2;
	@SerializedName("b19") private String screenshot;
	/**
	 * Defaults to the text "false", the same value the other string flags use.
	 */
	@SerializedName("c25") private String autoInstall = "false";
	@SerializedName("o16") private String category;
	@SerializedName("o17") private String rating;
	@SerializedName("d44") private String hashType;
	/**
	 * Written by setMirrorUrl and the i46 key, and read back through getPreviewUrl.
	 */
	@SerializedName("i46") private String mirrorUrl;	
	@SerializedName("c23") private String language;	
	@SerializedName("c24") private String region;	
	/**
	 * SDK bounds are kept as text with no default, so they are null when the payload omits them
	 * and must be parsed before any numeric comparison.
	 */
	@SerializedName("a30") private String minSdk;
	@SerializedName("s31") private String maxSdk;	
	@SerializedName("u34") private boolean highPriority = false;
	@SerializedName("o32") private String supportedAbis;	
	@SerializedName("b33") private String deviceModel;
	/**
	 * Picture keys come in URL and MD5 pairs for the big, only-background and background pictures,
	 * plus iconMd5 under b66 to go with iconUrl under b18.
	 */
	@SerializedName("b35") private String bigPicUrl;
	@SerializedName("b36") private String bigPicMd5;
	@SerializedName("b37") private String onlyBgPicUrl;
	@SerializedName("b38") private String onlyBgPicMd5;
	@SerializedName("b39") private String bgPicUrl;
	@SerializedName("b40") private String bgPicMd5;
	@SerializedName("b66") private String iconMd5;
	private String bigPicturePath;
	private String downloadVersion;
	private String installPermission;
	private String tempPath;
	private String appVersion;
	private String extra;
	private String endDate;
	
	/**
	 * The accessors below store and return values unchanged unless a comment says otherwise; none
	 * of them validates URLs, sizes or hashes.
	 */
	public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * visible, silent, debug and verified get their setters in this part of the class and their
     * boolean getters further down.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Returns the MD5 text exactly as parsed, with no change of case or format, so any comparison
     * with a computed digest must match that form.
     */
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public boolean isCached() {
        return cached;
    }
    
    public void setMirrorUrl(String mirrorUrl) {
        this.mirrorUrl = mirrorUrl;
    }

    /**
     * Returns mirrorUrl, the value from the i46 key or setMirrorUrl, not previewUrl2;
     * getPreviewUrl2 returns that field.
     */
    public String getPreviewUrl() {
        return mirrorUrl;
    }
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setPreviewUrl2(String previewUrl2) {
        this.previewUrl2 = previewUrl2;
    }

    public String getPreviewUrl2() {
        return previewUrl2;
    }

    public void setDeltaUrl2(String deltaUrl2) {
        this.deltaUrl2 = deltaUrl2;
    }

    public String getDeltaUrl2() {
        return deltaUrl2;
    }
   
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNotes() {
        return notes;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }
    
    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setSupportedAbis(String supportedAbis) {
        this.supportedAbis = supportedAbis;
    }

    public String getSupportedAbis() {
        return supportedAbis;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

	public String getEnabled() {
		return enabled;
	}
	
	public void setPatchUrl(String patchUrl) {
	    this.patchUrl = patchUrl;
	}

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setAutoInstall(String autoInstall) {
        this.autoInstall = autoInstall;
    }

    public String getAutoInstall() {
        return autoInstall;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRating() {
        return rating;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOrigin() {
        return origin;
    }
    
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setMaxSdk(String maxSdk) {
        this.maxSdk = maxSdk;
    }

    public String getMaxSdk() {
        return maxSdk;
    }
    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }

    public void setForced(String forced) {
        this.forced = forced;
    }

    /**
     * Returns the raw text, "false" by default; Boolean.parseBoolean on it gives true only for
     * "true", in any letter case.
     */
    public String getForced() {
        return forced;
    }

    public void setHashType(String hashType) {
        this.hashType = hashType;
    }

    public String getHashType() {
        return hashType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setAutoDownload(String autoDownload) {
        this.autoDownload = autoDownload;
    }

    public String getAutoDownload() {
        return autoDownload;
    }

    public void setCheckpoint(String checkpoint) {
        this.checkpoint = checkpoint;
    }

    public String getCheckpoint() {
        return checkpoint;
    }

    public void setWifiOnly(String wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public String getWifiOnly() {
        return wifiOnly;
    }

    public void setResumable(String resumable) {
        this.resumable = resumable;
    }

    public String getResumable() {
        return resumable;
    }

    public void setMinSdk(String minSdk) {
        this.minSdk = minSdk;
    }

    public String getMinSdk() {
        return minSdk;
    }

    public void setPausable(String pausable) {
        this.pausable = pausable;
    }

    public String getPausable() {
        return pausable;
    }
    public boolean isVerified() {
        return verified;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setRetryCount(String retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Returns "-1" when the key was absent; Integer.parseInt accepts that value but throws
     * NumberFormatException for null or non-numeric text.
     */
    public String getRetryCount() {
        return retryCount;
    }

    public void setLastChecked(String lastChecked) {
        this.lastChecked = lastChecked;
    }

    public String getLastChecked() {
        return lastChecked;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMark() {
        return mark;
    }
    
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Has the same "-1" default and parsing rules as getRetryCount.
     */
    public String getErrorCode() {
        return errorCode;
    }

    public void setShowDialog(String showDialog) {
        this.showDialog = showDialog;
    }

    /**
     * Returns "true" by default; besides enabled, it is the only text flag in this class that
     * starts out "true".
     */
    public String getShowDialog() {
        return showDialog;
    }
    public boolean isVisible() {
        return visible;
    }

    public boolean isSilent() {
        return silent;
    }

    /**
     * Text form of the silent flag: String.valueOf turns the primitive into "true" or "false", so
     * this never returns null, unlike the String-typed flags.
     */
    public String getSilent() {
        return String.valueOf(silent);
    }

    /**
     * Kept apart from the b35 URL; Gson maps it by default under its Java name, "bigPicturePath".
     */
    public String getBigPicturePath() {
        return bigPicturePath;
    }

    public void setBigPicturePath(String bigPicturePath) {
        this.bigPicturePath = bigPicturePath;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public String getBigPicMd5() {
        return bigPicMd5;
    }

    public String getOnlyBgPicUrl() {
        return onlyBgPicUrl;
    }

    public String getOnlyBgPicMd5() {
        return onlyBgPicMd5;
    }

    public String getBgPicUrl() {
        return bgPicUrl;
    }

    public String getBgPicMd5() {
        return bgPicMd5;
    }

    public String getIconMd5() {
        return iconMd5;
    }

    /**
     * These getters return unannotated fields that start as null; Gson fills them from JSON keys
     * spelled like the field names, such as "downloadVersion".
     */
    public String getDownloadVersion() {
        return downloadVersion;
    }

    public String getInstallPermission() {
        return installPermission;
    }

    /** Free space the download needs, in bytes. */
    public String getTempPath() {
        return tempPath;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Unannotated, so the JSON must use the key "endDate" here, whereas AppUpdateInfo reads its
     * endDate from key b14.
     */
    public String getEndDate() {
        return endDate;
    }
}
