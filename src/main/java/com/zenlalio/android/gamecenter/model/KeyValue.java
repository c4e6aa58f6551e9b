package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlData;

/**
 * Plain key and value pair filled from parsed XML; both fields may stay null.
 */
public class KeyValue extends XmlData{

    public String key;
    public String value;
}
