/*
 * Record for an item with a title, subtitle, picture, URL and description, plus an optional
 * section, app, category and related app that all start null. TYPE_1 to TYPE_4 are the string
 * codes 1 to 4; no field in this class holds them.
 */
package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

public class Special extends XmlResult {
    private static final long SERIAL_ID = -1703210611855358841L;
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String TYPE_4 = "4";

    public String title;
    public String subtitle;
    public String pic;
    public String url;
    public PromotionInfo section = null;
    public String desc;

    public AppInfo app = null;
    public CategoryInfo category = null;
    public AppInfo relatedApp = null;

}
