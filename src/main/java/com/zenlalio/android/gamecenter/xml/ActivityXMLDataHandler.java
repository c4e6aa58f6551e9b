/*
 * Fills one KeyValue from the response body: the text of activiesType becomes its key and the text
 * of activiesNo becomes its value.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.KeyValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ActivityXMLDataHandler extends BaseXmlHandler {

	@Override
	protected XmlResult createData() {
		return new KeyValue();
	}

	@Override
	protected void onStartElement(String tag, Attributes attributes) throws SAXException {
	
	}

	@Override
	protected void onEndElement(String tag) throws SAXException {
		// Closing tags outside the body, or any closing tag when no result object exists, change
		// nothing.
		if(isInBody() == false || result == null) {
			return;
		}
		
		if(tag.equals("activiesType")) {
			((KeyValue)result).key = readText();
		} else if(tag.equals("activiesNo")) {
			((KeyValue)result).value = readText();
		}
	}

}
