/*
 * XmlResult holding a name paired with a string value.
 */
package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

public class Link extends XmlResult {

    public String name;
    public String value;
}
