package com.zenlalio.android.app.update.model;

/**
 * Device and environment details, all kept as strings, including numeric ones such as coordinates
 * and SDK level. Parse them before use, and handle null and malformed text.
 */
public class DeviceInfo {
    @com.google.gson.annotations.SerializedName("c17")
    private String carrier;

    @com.google.gson.annotations.SerializedName("o16")
    private String osVersion;

    @com.google.gson.annotations.SerializedName("s14")
    private String screenSize;

    @com.google.gson.annotations.SerializedName("h15")
    private String hardware;

    @com.google.gson.annotations.SerializedName("m1")
    private String model;

    @com.google.gson.annotations.SerializedName("i2")
    private String imei;

    @com.google.gson.annotations.SerializedName("i3")
    private String imsi;

    @com.google.gson.annotations.SerializedName("p4")
    private String platform;

    @com.google.gson.annotations.SerializedName("p5")
    private String product;

    @com.google.gson.annotations.SerializedName("c6")
    private String channel;

    @com.google.gson.annotations.SerializedName("a7")
    private String androidVersion;

    @com.google.gson.annotations.SerializedName("l8")
    private String language;

    @com.google.gson.annotations.SerializedName("n9")
    private String networkType;

    @com.google.gson.annotations.SerializedName("n10")
    private String networkName;

    /**
     * Latitude and longitude are separate strings. Setting one does not set the other, so a reader
     * may see only one of the pair.
     */
    @com.google.gson.annotations.SerializedName("g11")
    private String geoLat;

    @com.google.gson.annotations.SerializedName("g12")
    private String geoLng;

    @com.google.gson.annotations.SerializedName("r13")
    private String resolution;

    @com.google.gson.annotations.SerializedName("r18")
    private String romVersion;

    @com.google.gson.annotations.SerializedName("a19")
    private String appId;

    /**
     * The SDK level is text, not an int. Compare it numerically only after parsing, because string
     * order puts "9" after "10".
     */
    @com.google.gson.annotations.SerializedName("s31")
    private String sdkLevel;

    @com.google.gson.annotations.SerializedName("p20")
    private String pluginId;

    @com.google.gson.annotations.SerializedName("c21")
    private String country;

    @com.google.gson.annotations.SerializedName("v22")
    private String versionTag;

    @com.google.gson.annotations.SerializedName("p23")
    private String partner;

    /**
     * This starts as the literal "first", not as a boolean. Code that checks it must compare
     * against that exact text.
     */
    @com.google.gson.annotations.SerializedName("c24")
    private String firstRun = "first";

    @com.google.gson.annotations.SerializedName("s25")
    private String serial;

    @com.google.gson.annotations.SerializedName("c26")
    private String cpuInfo;

    @com.google.gson.annotations.SerializedName("s27")
    private String sessionId;

    /**
     * The rooted and locked flags are strings defaulting to "false". Only an exact "true" should
     * count as set, and null must be handled after a setter clears them.
     */
    @com.google.gson.annotations.SerializedName("r28")
    private String rooted = "false";

    @com.google.gson.annotations.SerializedName("l29")
    private String locked = "false";

    @com.google.gson.annotations.SerializedName("a30")
    private String accountId;

    public String getCarrier(){
        return carrier;
    }
    public void setCarrier(String carrier){
        this.carrier = carrier;
    }

    public String getOsVersion(){
        return osVersion;
    }
    public void setOsVersion(String osVersion){
        this.osVersion = osVersion;
    }

    public String getScreenSize(){
        return screenSize;
    }
    public void setScreenSize(String screenSize){
        this.screenSize = screenSize;
    }

    public String getHardware(){
        return hardware;
    }
    public void setHardware(String hardware){
        this.hardware = hardware;
    }

    public String getModel(){
        return model;
    }
    public void setModel(String model){
        this.model = model;
    }

    public String getImei(){
        return imei;
    }
    public void setImei(String imei){
        this.imei = imei;
    }

    public String getImsi(){
        return imsi;
    }
    public void setImsi(String imsi){
        this.imsi = imsi;
    }

    public String getPlatform(){
        return platform;
    }
    public void setPlatform(String platform){
        this.platform = platform;
    }

    public String getProduct(){
        return product;
    }
    public void setProduct(String product){
        this.product = product;
    }

    public String getChannel(){
        return channel;
    }
    public void setChannel(String channel){
        this.channel = channel;
    }

    public String getAndroidVersion(){
        return androidVersion;
    }
    public void setAndroidVersion(String androidVersion){
        this.androidVersion = androidVersion;
    }

    public String getLanguage(){
        return language;
    }
    public void setLanguage(String language){
        this.language = language;
    }

    public String getNetworkType(){
        return networkType;
    }
    public void setNetworkType(String networkType){
        this.networkType = networkType;
    }

    public String getNetworkName(){
        return networkName;
    }
    public void setNetworkName(String networkName){
        this.networkName = networkName;
    }

    public String getGeoLat(){
        return geoLat;
    }
    public void setGeoLat(String geoLat){
        this.geoLat = geoLat;
    }

    public String getGeoLng(){
        return geoLng;
    }
    public void setGeoLng(String geoLng){
        this.geoLng = geoLng;
    }

    public String getResolution(){
        return resolution;
    }
    public void setResolution(String resolution){
        this.resolution = resolution;
    }

    public String getRomVersion(){
        return romVersion;
    }
    public void setRomVersion(String romVersion){
        this.romVersion = romVersion;
    }

    public String getAppId(){
        return appId;
    }
    public void setAppId(String appId){
        this.appId = appId;
    }

    public String getSdkLevel(){
        return sdkLevel;
    }
    public void setSdkLevel(String sdkLevel){
        this.sdkLevel = sdkLevel;
    }

    public String getPluginId(){
        return pluginId;
    }
    public void setPluginId(String pluginId){
        this.pluginId = pluginId;
    }

    public String getCountry(){
        return country;
    }
    public void setCountry(String country){
        this.country = country;
    }

    public String getVersionTag(){
        return versionTag;
    }
    public void setVersionTag(String versionTag){
        this.versionTag = versionTag;
    }

    public String getPartner(){
        return partner;
    }
    public void setPartner(String partner){
        this.partner = partner;
    }

    public String getCpuInfo(){
        return cpuInfo;
    }
    public void setCpuInfo(String cpuInfo){
        this.cpuInfo = cpuInfo;
    }

    public String getFirstRun(){
        return firstRun;
    }
    public void setFirstRun(String firstRun){
        this.firstRun = firstRun;
    }

    public String getSerial(){
        return serial;
    }
    public void setSerial(String serial){
        this.serial = serial;
    }

    public String getSessionId(){
        return sessionId;
    }
    public void setSessionId(String sessionId){
        this.sessionId = sessionId;
    }

    public String getRooted(){
        return rooted;
    }
    public void setRooted(String rooted){
        this.rooted = rooted;
    }

    public String getLocked(){
        return locked;
    }
    public void setLocked(String locked){
        this.locked = locked;
    }

    public String getAccountId(){
        return accountId;
    }
    public void setAccountId(String accountId){
        this.accountId = accountId;
    }

}
