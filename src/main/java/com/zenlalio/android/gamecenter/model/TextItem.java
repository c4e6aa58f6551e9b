package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlData;

/**
 * Single line of text parsed from XML.
 */
public class TextItem extends XmlData {
	public String text;
}
