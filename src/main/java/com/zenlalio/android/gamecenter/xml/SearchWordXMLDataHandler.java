/*
 * Stores the text of the allsearchword element, read inside the body, as the text of a single
 * TextItem, keeping the raw undecoded value.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.TextItem;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SearchWordXMLDataHandler extends BaseXmlHandler {

	@Override
	protected XmlResult createData() {
		return new TextItem();
	}

	@Override
	protected void onStartElement(String tag, Attributes attributes) throws SAXException {
		
	}

	@Override
	protected void onEndElement(String tag) throws SAXException {
		if(isInBody() == false || result == null) {
			return;
		}
		
		if(tag.equals("allsearchword")) {
			((TextItem)result).text = readText();
		}
	}

}
