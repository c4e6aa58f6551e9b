/*
 * XmlResult record of a labelled count with an image URL and a summary.
 */
package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

public class CountedItem extends XmlResult {
    private static final long SERIAL_ID = 6421158438501121464L;

    public String label;
    public int count;
    public String imageUrl;
    public String summary;
}
