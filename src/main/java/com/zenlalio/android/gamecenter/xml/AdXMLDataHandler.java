/*
 * Fills one CountedItem from an ad tag and its children: the id attribute is parsed into count,
 * type goes into label, adurl text goes into summary and adname text goes into imageUrl.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.CountedItem;
import com.zenlalio.android.gamecenter.util.NumberUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AdXMLDataHandler extends BaseXmlHandler {

	@Override
	protected XmlResult createData() {
		return new CountedItem();
	}

	@Override
	protected void onEndElement(String tag) throws SAXException {
		if(isInBody() == false || result == null) {
			return;
		}
		
		if(tag.equals("adurl")) {
			((CountedItem)result).summary = readText();
		} else if(tag.equals("adname")) {
			((CountedItem)result).imageUrl = readText();
		}
	}

	@Override
	protected void onStartElement(String tag, Attributes attributes) throws SAXException {
		// Unlike closing tags, opening tags get no body or null-result check here, so result must
		// already hold the CountedItem from createData.
		if(tag.equals("ad")) {
			((CountedItem)result).count = NumberUtils.parseInt(attributes.getValue("id"));
			((CountedItem)result).label = attributes.getValue("type");
		}
	}
}
