package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

/**
 * A promotion (event) and the app it promotes; app is created with the promotion because the
 * handlers fill it in place.
 */
public class PromotionInfo extends XmlResult {

    public String id;
    public String type;
    public String title;
    public String description;
    public String icon;
    public String iconUrl;
    public String picUrl;
    public String imageUrl;
    public String bannerUrl;
    public String url;
    public String useBrowser;
    public String linkUrl;
    public String startTime;
    public String endTime;
    public long startDate;
    public long endDate;
    public String detail;
    public String explain;
    public String content;
    public String contentDetail;

    public AppInfo app = new AppInfo();
}
