/*
 * Stores the text of the flag element, read inside the body, as the keyword of a single SearchTip;
 * other tags and all opening tags are ignored.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.SearchTip;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FlagXMLDataHandler extends BaseXmlHandler {

	@Override
	protected XmlResult createData() {
		return new SearchTip();
	}

	@Override
	protected void onStartElement(String tag, Attributes attributes) throws SAXException {
		
	}

	@Override
	protected void onEndElement(String tag) throws SAXException {
		if(isInBody() == false || result == null) {
			return;
		}
		
		if(tag.equals("flag")) {
			((SearchTip)result).keyword = readText();
		}
	}

}
