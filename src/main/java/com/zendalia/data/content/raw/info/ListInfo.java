package com.zendalia.data.content.raw.info;

import java.util.ArrayList;

/**
 * Header of a list page (album or module): name, cover, description and banners.
 */
public class ListInfo {
    public String name = "";
    public String cover = "";
    public String desc = "";
    public String moduleType = "";
    public String mtime = "";
    public ArrayList<BannerItem> banners = new ArrayList<BannerItem>();
}
