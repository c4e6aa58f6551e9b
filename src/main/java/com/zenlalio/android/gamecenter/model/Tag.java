package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlData;

/**
 * Single tag name parsed from XML.
 */
public class Tag extends XmlData{

    public String name;
}
