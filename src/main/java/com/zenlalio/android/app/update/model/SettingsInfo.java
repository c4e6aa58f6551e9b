package com.zenlalio.android.app.update.model;

/**
 * A large settings holder. Most flags are strings with "true" or "false" defaults; only hidden,
 * autoStart and silent are real booleans.
 */
public class SettingsInfo {
    @com.google.gson.annotations.SerializedName("n1")
    private String nickname;

    @com.google.gson.annotations.SerializedName("v2")
    private String versionLabel;

    @com.google.gson.annotations.SerializedName("p3")
    private String pathRoot;

    @com.google.gson.annotations.SerializedName("u4")
    private String urlPrefix;

    @com.google.gson.annotations.SerializedName("r5")
    private String rootDir;

    @com.google.gson.annotations.SerializedName("m6")
    private String mimeType;

    @com.google.gson.annotations.SerializedName("m7")
    private String mimeExt;

    @com.google.gson.annotations.SerializedName("v8")
    private String verifyKey;

    @com.google.gson.annotations.SerializedName("d9")
    private String deviceKey;

    @com.google.gson.annotations.SerializedName("s28")
    private String sourceUrl;

    @com.google.gson.annotations.SerializedName("c29")
    private String cachePath;

    /**
     * The boolean flags use getX names, not isX, for their getters. Keep that if accessors are
     * looked up by name.
     */
    @com.google.gson.annotations.SerializedName("h36")
    private boolean hidden = false;

    @com.google.gson.annotations.SerializedName("h37")
    private boolean autoStart = false;

    @com.google.gson.annotations.SerializedName("t11")
    private String tagName;

    @com.google.gson.annotations.SerializedName("f42")
    private String filterValue;

    /**
     * The string flags default to "false", except dirEnabled, which defaults to "true". A null
     * passed to a setter replaces the default, so readers should compare with "true".equals(x) to
     * avoid a null dereference.
     */
    @com.google.gson.annotations.SerializedName("d10")
    private String debugMode = "false";

    @com.google.gson.annotations.SerializedName("d13")
    private String dataDir;

    @com.google.gson.annotations.SerializedName("i26")
    private String ignoreCase = "false";

    @com.google.gson.annotations.SerializedName("o27")
    private String optional = "false";

    @com.google.gson.annotations.SerializedName("i16")
    private String idSuffix;

    @com.google.gson.annotations.SerializedName("c30")
    private String crashReport = "false";

    @com.google.gson.annotations.SerializedName("c31")
    private String compress = "false";

    @com.google.gson.annotations.SerializedName("c32")
    private String encrypt = "false";

    @com.google.gson.annotations.SerializedName("c25")
    private String caption;

    @com.google.gson.annotations.SerializedName("s33")
    private String sortKey;

    @com.google.gson.annotations.SerializedName("s34")
    private String sortOrder;

    @com.google.gson.annotations.SerializedName("s35")
    private String sortField;

    @com.google.gson.annotations.SerializedName("s24")
    private String subtitle;

    @com.google.gson.annotations.SerializedName("p46")
    private String proxyHost;

    /**
     * The proxy port is kept as text. Parse it before use; null or non-numeric text makes parsing
     * throw.
     */
    @com.google.gson.annotations.SerializedName("p47")
    private String proxyPort;

    @com.google.gson.annotations.SerializedName("s43")
    private boolean silent = false;

    @com.google.gson.annotations.SerializedName("s40")
    private String shareText;

    @com.google.gson.annotations.SerializedName("f41")
    private String filterName;

    @com.google.gson.annotations.SerializedName("i15")
    private String idPrefix;

    @com.google.gson.annotations.SerializedName("b17")
    private String bannerText;

    @com.google.gson.annotations.SerializedName("b18")
    private String bannerUrl;

    @com.google.gson.annotations.SerializedName("b21")
    private String buttonText;

    @com.google.gson.annotations.SerializedName("b22")
    private String buttonUrl;

    @com.google.gson.annotations.SerializedName("o19")
    private String okText;

    @com.google.gson.annotations.SerializedName("o20")
    private String okUrl;

    @com.google.gson.annotations.SerializedName("a23")
    private String actionName;

    @com.google.gson.annotations.SerializedName("d44")
    private String displayName;

    /**
     * This is the only string flag in this class that starts as "true".
     */
    @com.google.gson.annotations.SerializedName("d14")
    private String dirEnabled = "true";

    @com.google.gson.annotations.SerializedName("r45")
    private String retry = "false";


    public String getNickname(){
        return nickname;
    }
    public void setNickname(String nickname){
        this.nickname = nickname;
    }

    /**
     * The setters and getters are not grouped in field order. Match each one by name, not by
     * position.
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public String getVersionLabel(){
        return versionLabel;
    }
    public void setVersionLabel(String versionLabel){
        this.versionLabel = versionLabel;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getPathRoot(){
        return pathRoot;
    }
    public void setPathRoot(String pathRoot){
        this.pathRoot = pathRoot;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public String getUrlPrefix(){
        return urlPrefix;
    }
    public void setUrlPrefix(String urlPrefix){
        this.urlPrefix = urlPrefix;
    }

    public String getRootDir(){
        return rootDir;
    }
    public void setRootDir(String rootDir){
        this.rootDir = rootDir;
    }

    public String getFilterValue(){
        return filterValue;
    }
    public void setFilterValue(String filterValue){
        this.filterValue = filterValue;
    }

    public String getMimeType(){
        return mimeType;
    }
    public void setMimeType(String mimeType){
        this.mimeType = mimeType;
    }

    public String getMimeExt(){
        return mimeExt;
    }
    public void setMimeExt(String mimeExt){
        this.mimeExt = mimeExt;
    }

    public String getVerifyKey(){
        return verifyKey;
    }
    public void setVerifyKey(String verifyKey){
        this.verifyKey = verifyKey;
    }

    public String getShareText(){
        return shareText;
    }
    public void setShareText(String shareText){
        this.shareText = shareText;
    }

    public boolean getSilent() {
        return silent;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setCrashReport(String crashReport) {
        this.crashReport = crashReport;
    }

    public String getCrashReport() {
        return crashReport;
    }

    public void setOptional(String optional) {
        this.optional = optional;
    }

    public String getOptional() {
        return optional;
    }

    public void setIgnoreCase(String ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public String getIgnoreCase() {
        return ignoreCase;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setCompress(String compress) {
        this.compress = compress;
    }

    public String getCompress() {
        return compress;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setDebugMode(String debugMode) {
        this.debugMode = debugMode;
    }

    public String getDebugMode() {
        return debugMode;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }

    public String getDataDir() {
        return dataDir;
    }

    public void setDirEnabled(String dirEnabled) {
        this.dirEnabled = dirEnabled;
    }

    public String getDirEnabled() {
        return dirEnabled;
    }

    public void setIdPrefix(String idPrefix) {
        this.idPrefix = idPrefix;
    }

    public String getIdPrefix() {
        return idPrefix;
    }

    public void setIdSuffix(String idSuffix) {
        this.idSuffix = idSuffix;
    }

    public String getIdSuffix() {
        return idSuffix;
    }

    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }

    public String getBannerText() {
        return bannerText;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public String getOkText() {
        return okText;
    }

    public void setOkUrl(String okUrl) {
        this.okUrl = okUrl;
    }

    public String getOkUrl() {
        return okUrl;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setRetry(String retry) {
        this.retry = retry;
    }

    public String getRetry() {
        return retry;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public String getSortField() {
        return sortField;
    }

    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public boolean getHidden() {
        return hidden;
    }

    public boolean getAutoStart() {
        return autoStart;
    }
}
