package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlData;

import java.util.ArrayList;

/**
 * Named group of apps; apps stays null until something assigns it.
 */
public class AppGroup extends XmlData {

    public String name;
    public ArrayList<AppInfo> apps;
}
