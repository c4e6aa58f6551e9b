/*
 * Holds one update entry that Gson reads from and writes to JSON, with each annotated field bound
 * to its short key rather than its Java name. Gson builds the object through the implicit
 * no-argument constructor, so the initializers below are the values a field keeps when its key is
 * absent from the input. Most flags are kept as strings such as "true", "false" or "-1", so
 * callers compare or parse text, while a few are real booleans. The picture fields pair a remote
 * URL with an MD5 value from the JSON, and the unannotated fields after them hold local paths and
 * download results set through the setters.
 */
package com.zenlalio.android.app.update.model;

import com.google.gson.annotations.SerializedName;

public class AppUpdateInfo {

	@SerializedName("p1") private String appName;
	@SerializedName("a2") private String appId;
	@SerializedName("s3") private String appVersion;
	@SerializedName("i4") private String apkUrl;
	@SerializedName("i5") private String apkPath;
	@SerializedName("t6") private String iconPath;
	@SerializedName("d7") private String description;
	@SerializedName("b8") private String sign;
	/**
	 * Text flag that starts as "true"; an explicit JSON null replaces it with null, while a
	 * missing key leaves "true" in place, so readers must handle both null and text.
	 */
	@SerializedName("d9") private String enabled = "true";
	@SerializedName("o11") private String channelId;
	/**
	 * Another text flag, defaulting to "false"; a JSON boolean false arrives here as the string
	 * "false", because Gson's string adapter accepts booleans and numbers as text.
	 */
	@SerializedName("r16") private String paused = "false";
	@SerializedName("o12") private String maxRetry;
	@SerializedName("a21") private String lang;
	/**
	 * Primitive booleans: a JSON null leaves the initializer in place, and a JSON string is read
	 * with Boolean.parseBoolean, so "TRUE" gives true and "yes" gives false.
	 */
	@SerializedName("i22") private boolean silent = false;
	@SerializedName("b24") private boolean forced = false;
	@SerializedName("i23") private String target;
	@SerializedName("b25") private String country;
	@SerializedName("o26") private boolean visible = false;
	@SerializedName("o27") private String timeout;
	@SerializedName("b29") private boolean autoStart = false;
	@SerializedName("b30") private String mode;
	@SerializedName("b13") private String startDate;
	@SerializedName("b14") private String endDate;
	@SerializedName("b10") private String extra;
	/**
	 * Defaults to the text "false" even though it is a String field; other string fields
	 * initialized to "false" further down follow the same pattern.
	 */
	@SerializedName("o28") private String locale = "false";
	@SerializedName("c15") private String status;
	@SerializedName("s32") private boolean resumable = false;
	/**
	 * The only primitive boolean here whose default is true, so a payload that omits this key
	 * leaves it true.
	 */
	@SerializedName("n33") private boolean active = true;
	@SerializedName("a31") private String installed;
	@SerializedName("a35") private String maxVersion;
	@SerializedName("a36") private String buildTime;
	@SerializedName("v37") private String flavor;
	@SerializedName("f38") private String abi;
	@SerializedName("r39") private String model;
	@SerializedName("m40") private String fileSize;
	@SerializedName("m41") private String fileName;
	@SerializedName("v42") private String fileHash;
	@SerializedName("c47") private String refUrl;
	@SerializedName("d50") private String level;
	/**
	 * Fields from here to tag keep sentinel text defaults: "false" for most, "-1" for priority and
	 * rank, and "true" for tag, so any parser of these values has to accept each form.
	 */
	@SerializedName("n34") private String minVersion = "false";
	@SerializedName("c43") private String lastUpdate = "false";
	@SerializedName("c44") private String nextUpdate = "false";
	@SerializedName("w45") private String trackId = "false";
	@SerializedName("c46") private String referer = "false";
	@SerializedName("c48") private String priority = "-1";
	@SerializedName("d49") private String category = "false";
	@SerializedName("d51") private String rank = "-1";
	@SerializedName("d52") private String tag = "true";
	/**
	 * Each picture arrives as a URL key and an MD5 key, read in pairs: bigPic here, then
	 * onlyBgPic, bgPic and icon.
	 */
	@SerializedName("b53") private String bigPicUrl;
	@SerializedName("b54") private String bigPicMd5;
	@SerializedName("o55") private String onlyBgPicUrl;
	@SerializedName("o56") private String onlyBgPicMd5;
	@SerializedName("b57") private String bgPicUrl;
	@SerializedName("b58") private String bgPicMd5;
	@SerializedName("i59") private String iconUrl;
	@SerializedName("i60") private String iconMd5;
	/**
	 * Where the pictures were saved and whether their download succeeded; the verified flags are
	 * never set, so a picture is always fetched again.
	 */
	private String bigPicPath;
	private String onlyBgPicPath;
	private String bgPicPath;
	private boolean bigPicVerified;
	private boolean onlyBgPicVerified;
	private boolean bgPicVerified;
	private boolean iconVerified;
	private boolean bigPicDownloaded;
	private boolean onlyBgPicDownloaded;
	private boolean bgPicDownloaded;
	private boolean iconDownloaded;

	/**
	 * The accessors below neither convert nor check their values, so a null or malformed string
	 * from the JSON reaches callers unchanged.
	 */
	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public boolean isSilent() {
		return silent;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getInstalled() {
		return installed;
	}

	public void setInstalled(String installed) {
		this.installed = installed;
	}

	public boolean isResumable() {
		return resumable;
	}

	public void setResumable(boolean resumable) {
		this.resumable = resumable;
	}

	public String getApkPath() {
		return apkPath;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public boolean isForced() {
		return forced;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * Returns the raw text, "true" by default; compare it as a string, because it can also be
	 * "false", some other text or null.
	 */
	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getMaxRetry() {
		return maxRetry;
	}

	public void setMaxRetry(String maxRetry) {
		this.maxRetry = maxRetry;
	}

	public boolean isAutoStart() {
		return autoStart;
	}

	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getTimeout() {
		return timeout;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns "false" unless the JSON or setPaused supplied another value; no conversion to
	 * boolean happens here.
	 */
	public String getPaused() {
		return paused;
	}

	public void setPaused(String paused) {
		this.paused = paused;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Returns "false" when the key was absent, not a version string, so a caller that parses it as
	 * a version number must first check for that text.
	 */
	public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getMaxVersion() {
        return maxVersion;
    }

    public void setMaxVersion(String maxVersion) {
        this.maxVersion = maxVersion;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getNextUpdate() {
        return nextUpdate;
    }

    public void setNextUpdate(String nextUpdate) {
        this.nextUpdate = nextUpdate;
    }

    public String getAbi() {
        return abi;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
    
    public String getRefUrl() {
        return refUrl;
    }

    public void setRefUrl(String refUrl) {
        this.refUrl = refUrl;
    }
    
    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    /**
     * Returns "-1" when the key was absent; Integer.parseInt on the result gives -1 in that case
     * and throws NumberFormatException on null or non-numeric text.
     */
    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Has the same "-1" default as priority, and the same parsing rules apply.
     */
    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
    /**
     * Unlike the neighbouring string fields, defaults to "true" rather than "false".
     */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public String getBigPicMd5() {
        return bigPicMd5;
    }

    public String getBigPicPath() {
        return bigPicPath;
    }

    public void setBigPicPath(String bigPicPath) {
        this.bigPicPath = bigPicPath;
    }

    public boolean isBigPicVerified() {
        return bigPicVerified;
    }

    /**
     * Starts false and changes through setBigPicDownloaded or a "bigPicDownloaded" key in parsed
     * JSON.
     */
    public boolean isBigPicDownloaded() {
        return bigPicDownloaded;
    }

    public void setBigPicDownloaded(boolean bigPicDownloaded) {
        this.bigPicDownloaded = bigPicDownloaded;
    }

    public String getOnlyBgPicUrl() {
        return onlyBgPicUrl;
    }

    public String getOnlyBgPicMd5() {
        return onlyBgPicMd5;
    }

    public String getOnlyBgPicPath() {
        return onlyBgPicPath;
    }

    public void setOnlyBgPicPath(String onlyBgPicPath) {
        this.onlyBgPicPath = onlyBgPicPath;
    }

    public boolean isOnlyBgPicVerified() {
        return onlyBgPicVerified;
    }

    public boolean isOnlyBgPicDownloaded() {
        return onlyBgPicDownloaded;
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

    public String getBgPicPath() {
        return bgPicPath;
    }

    public void setBgPicPath(String bgPicPath) {
        this.bgPicPath = bgPicPath;
    }

    public boolean isBgPicVerified() {
        return bgPicVerified;
    }

    public boolean isBgPicDownloaded() {
        return bgPicDownloaded;
    }

    public void setBgPicDownloaded(boolean bgPicDownloaded) {
        this.bgPicDownloaded = bgPicDownloaded;
    }

    /**
     * The icon URL and MD5 come from keys i59 and i60; as with the other pictures, either can be
     * null when the payload leaves it out.
     */
    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconMd5() {
        return iconMd5;
    }

    public boolean isIconVerified() {
        return iconVerified;
    }

    /**
     * Set through setIconDownloaded; it defaults to false and is serialized under its Java name.
     */
    public boolean isIconDownloaded() {
        return iconDownloaded;
    }

    public void setIconDownloaded(boolean iconDownloaded) {
        this.iconDownloaded = iconDownloaded;
    }
}
