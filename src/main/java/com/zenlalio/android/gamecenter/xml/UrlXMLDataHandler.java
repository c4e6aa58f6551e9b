/*
 * Stores the text of the url element, read inside the body, as the name of a single Tag;
 * attributes and every other tag are ignored.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.Tag;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UrlXMLDataHandler extends BaseXmlHandler {

	@Override
	protected XmlResult createData() {
		return new Tag();
	}

	@Override
	protected void onStartElement(String tag, Attributes attributes) throws SAXException {
		
	}

	@Override
	protected void onEndElement(String tag) throws SAXException {
		if(isInBody() == false || result == null) {
			return;
		}
		
		if(tag.equals("url")) {
			((Tag)result).name = readText();
		}
	}

}
