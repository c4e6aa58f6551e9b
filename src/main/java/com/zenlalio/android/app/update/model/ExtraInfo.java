package com.zenlalio.android.app.update.model;

/**
 * Release details. Most fields are strings; publishedAt and typeCode are boxed numbers.
 */
public class ExtraInfo {
    @com.google.gson.annotations.SerializedName("t1")
    private String name;

    @com.google.gson.annotations.SerializedName("d2")
    private String downloadUrl;

    /**
     * The enabled and required flags default to the text "true", and rebootRequired defaults to
     * "false". Compare them as strings.
     */
    @com.google.gson.annotations.SerializedName("d3")
    private String enabled = "true";

    @com.google.gson.annotations.SerializedName("i4")
    private String installPath;

    @com.google.gson.annotations.SerializedName("i5")
    private String installDir;

    @com.google.gson.annotations.SerializedName("b6")
    private String buildId;

    @com.google.gson.annotations.SerializedName("b7")
    private String buildTime;

    @com.google.gson.annotations.SerializedName("o8")
    private String osName;

    @com.google.gson.annotations.SerializedName("o9")
    private String osType;

    @com.google.gson.annotations.SerializedName("b10")
    private String branch;

    @com.google.gson.annotations.SerializedName("b11")
    private String bundleName;

    @com.google.gson.annotations.SerializedName("r12")
    private String rebootRequired = "false";

    @com.google.gson.annotations.SerializedName("p13")
    private String publisher;

    @com.google.gson.annotations.SerializedName("a14")
    private String author;

    @com.google.gson.annotations.SerializedName("s15")
    private String summary;

    /**
     * This is a boxed Long, so it is null until set. Assigning it to a long unboxes it and throws
     * NullPointerException when null.
     */
    @com.google.gson.annotations.SerializedName("p17")
    private Long publishedAt;

    @com.google.gson.annotations.SerializedName("c16")
    private String channelName;

    /**
     * This is a boxed Integer with the same null rule: unboxing an unset value throws.
     */
    @com.google.gson.annotations.SerializedName("t18")
    private Integer typeCode;

    @com.google.gson.annotations.SerializedName("r19")
    private String reason;

    @com.google.gson.annotations.SerializedName("r20")
    private String required = "true";

    public String getName(){
        return name;
    }
    public void setName(String name){
        this.name = name;
    }

    public String getDownloadUrl(){
        return downloadUrl;
    }
    public void setDownloadUrl(String downloadUrl){
        this.downloadUrl = downloadUrl;
    }

    public String getEnabled(){
        return enabled;
    }
    public void setEnabled(String enabled){
        this.enabled = enabled;
    }

    public String getInstallPath(){
        return installPath;
    }
    public void setInstallPath(String installPath){
        this.installPath = installPath;
    }

    public String getInstallDir(){
        return installDir;
    }
    public void setInstallDir(String installDir){
        this.installDir = installDir;
    }

    public String getBuildId(){
        return buildId;
    }
    public void setBuildId(String buildId){
        this.buildId = buildId;
    }

    public String getBuildTime(){
        return buildTime;
    }
    public void setBuildTime(String buildTime){
        this.buildTime = buildTime;
    }

    public String getOsName(){
        return osName;
    }
    public void setOsName(String osName){
        this.osName = osName;
    }

    public String getOsType(){
        return osType;
    }
    public void setOsType(String osType){
        this.osType = osType;
    }

    public String getBranch(){
        return branch;
    }
    public void setBranch(String branch){
        this.branch = branch;
    }

    public String getBundleName(){
        return bundleName;
    }
    public void setBundleName(String bundleName){
        this.bundleName = bundleName;
    }

    public String getRebootRequired(){
        return rebootRequired;
    }
    public void setRebootRequired(String rebootRequired){
        this.rebootRequired = rebootRequired;
    }

    public String getPublisher(){
        return publisher;
    }
    public void setPublisher(String publisher){
        this.publisher = publisher;
    }

    public String getAuthor(){
        return author;
    }
    public void setAuthor(String author){
        this.author = author;
    }

    public String getSummary(){
        return summary;
    }
    public void setSummary(String summary){
        this.summary = summary;
    }

    public Long getPublishedAt(){
        return publishedAt;
    }
    public void setPublishedAt(Long publishedAt){
        this.publishedAt = publishedAt;
    }

    public Integer getTypeCode(){
        return typeCode;
    }
    public void setTypeCode(Integer typeCode){
        this.typeCode = typeCode;
    }

    public String getChannelName(){
        return channelName;
    }
    public void setChannelName(String channelName){
        this.channelName = channelName;
    }

    public String getReason(){
        return reason;
    }
    public void setReason(String reason){
        this.reason = reason;
    }

    public String getRequired(){
        return required;
    }
    public void setRequired(String required){
        this.required = required;
    }

}
