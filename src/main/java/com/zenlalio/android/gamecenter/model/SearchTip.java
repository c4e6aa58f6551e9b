/*
 * XmlResult carrying one search keyword suggestion.
 */
package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

public class SearchTip extends XmlResult{

    public String keyword;
}
