package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

/**
 * A lottery event as the server lists it.
 */
public class LotteryInfo extends XmlResult {

    public String id;
    public String type;
    public String icon;
    public String title;
    public String url;
    public String useBrowser;
    public String startTime;
    public String endTime;
    public String description;
}
