package com.zendalia.data.content.raw.info;

import java.util.ArrayList;

/**
 * One banner of a list page.
 */
public class BannerItem {
    public String id = "";
    public String title = "";
    public String banner = "";
    public String source = "";
    public ArrayList<String> thumbImageList = new ArrayList<String>();
    public String typeTag = "";
    public String[] keywords = null;
    public String articleType = "";
    public String packageName = "";
    public long ctime = 0;
}
