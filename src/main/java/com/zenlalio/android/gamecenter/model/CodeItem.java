package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlData;

/**
 * Numeric code paired with a name, image and summary.
 */
public class CodeItem extends XmlData {

    public int code;
    public String name;
    public String imageUrl;
    public String summary;
}
