/*
 * Category record parsed into an XmlResult, holding display text, URLs, counts and a list of child
 * categories.
 */
package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

import java.util.ArrayList;

public class CategoryInfo extends XmlResult {
    private static final long SERIAL_ID = 281124434506571185L;
    public int categoryId;
    public String name;
    public String subtitle;
    public int parentId;
    public String iconUrl;
    public String bannerUrl;
    public String description;
    public int appCount;
    public String url;
    public String date;
    public int browseCount;
    public String detailUrl;
    public String sortKey;
    public String tag;
    public String extra;
    public int gameCount;
    public String publishDate;
    public String intro;
    public int id;
    public String imageUrl;

    public boolean selected = false;

    /**
     * Starts as an empty list, so getChildren().size() is 0 rather than failing for a category
     * with no children. getChildren returns this same list, so changes made through it alter the
     * category.
     */
    private ArrayList<CategoryInfo> children = new ArrayList<CategoryInfo>();

    public void addChild(CategoryInfo child) {
        children.add(child);
    }

    public ArrayList<CategoryInfo> getChildren() {
        return children;
    }
}
