/*
 * XmlResult carrying a single tag name.
 */
package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

public class Tag extends XmlResult{

    public String name;
}
