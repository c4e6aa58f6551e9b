package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlData;

/**
 * One search suggestion keyword parsed from XML.
 */
public class SearchTip extends XmlData{

    public String keyword;
}
