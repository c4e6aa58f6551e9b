package com.zenlalio.android.app.update.model;

/**
 * Notice text with an optional page URL. Every field starts as null.
 */
public class NoticeInfo {
    @com.a.a.a.b(a = "t1")
    private String title;

    @com.a.a.a.b(a = "p3")
    private String pageUrl;

    @com.a.a.a.b(a = "n4")
    private String note;

    @com.a.a.a.b(a = "m2")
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
