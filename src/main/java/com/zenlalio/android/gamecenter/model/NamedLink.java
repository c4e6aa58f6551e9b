package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlData;

/**
 * Label and target pair read from XML; neither field is checked for null.
 */
public class NamedLink extends XmlData{

    public String label;
    public String target;
}
