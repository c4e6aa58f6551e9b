/*
 * Holds a named group of AppInfo entries as an XmlResult.
 */
package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

import java.util.ArrayList;

public class AppGroup extends XmlResult {

    public String name;
    public ArrayList<AppInfo> apps;
}
