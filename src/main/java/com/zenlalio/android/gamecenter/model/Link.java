package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlData;

/**
 * Name and value pair parsed from XML.
 */
public class Link extends XmlData {

    public String name;
    public String value;
}
