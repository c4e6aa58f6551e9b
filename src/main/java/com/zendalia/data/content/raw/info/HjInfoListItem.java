package com.zendalia.data.content.raw.info;

/**
 * One article of a news or strategy list: a is the id, b the title, h the time in milliseconds.
 */
public class HjInfoListItem {
    public String a = "";
    public String b = "";
    public long h = 0;
}
