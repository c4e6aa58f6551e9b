package com.zenlalio.android.gamecenter.online;

/**
 * One row of hot search keys: a tag name and its keywords, stored in HotKeyContract.
 */
public class HotKeyInfo {
    private int id;
    private String tagName;
    private String keywords;

    public HotKeyInfo(int id, String tagName, String keywords) {
        this.id = id;
        this.tagName = tagName;
        this.keywords = keywords;
    }

    public int getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public String getKeywords() {
        return keywords;
    }
}
