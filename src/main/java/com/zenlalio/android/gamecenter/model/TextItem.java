/*
 * XmlResult carrying a single text string.
 */
package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

public class TextItem extends XmlResult {
	public String text;
}
