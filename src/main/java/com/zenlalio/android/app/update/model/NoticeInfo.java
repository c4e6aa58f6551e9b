package com.zenlalio.android.app.update.model;

/**
 * Notice text with an optional page URL. Every field starts as null.
 */
public class NoticeInfo {
    @com.google.gson.annotations.SerializedName("t1")
    private String title;

    @com.google.gson.annotations.SerializedName("p3")
    private String pageUrl;

    @com.google.gson.annotations.SerializedName("n4")
    private String note;

    @com.google.gson.annotations.SerializedName("m2")
    private String message;

    public String getTitle(){
        return title;
    }
    public void setTitle(String title){
        this.title = title;
    }

    public String getMessage(){
        return message;
    }
    public void setMessage(String message){
        this.message = message;
    }

    public String getPageUrl(){
        return pageUrl;
    }
    public void setPageUrl(String pageUrl){
        this.pageUrl = pageUrl;
    }

    public String getNote(){
        return note;
    }
    public void setNote(String note){
        this.note = note;
    }

}
