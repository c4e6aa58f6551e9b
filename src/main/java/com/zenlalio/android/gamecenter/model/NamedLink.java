/*
 * XmlResult pairing a display label with a target string.
 */
package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

public class NamedLink extends XmlResult{

    public String label;
    public String target;
}
