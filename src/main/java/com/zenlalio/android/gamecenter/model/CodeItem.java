/*
 * XmlResult record pairing a numeric code with a name, image and summary.
 */
package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

public class CodeItem extends XmlResult {

    public int code;
    public String name;
    public String imageUrl;
    public String summary;
}
