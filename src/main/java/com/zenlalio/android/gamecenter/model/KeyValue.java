/*
 * XmlResult holding a single string key with its string value.
 */
package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

public class KeyValue extends XmlResult{

    public String key;
    public String value;
}
