/*
 * Fills one NamedLink from the body: gamerobId text becomes its label and gamegiftId text its
 * target, both kept as raw strings; opening tags carry nothing used.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.NamedLink;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GameRobGiftXMLDataHandler extends BaseXmlHandler {

	@Override
	protected XmlResult createData() {
		return new NamedLink();
	}

	@Override
	protected void onEndElement(String tag) throws SAXException {
		if(isInBody() == false || result == null) {
			return;
		}
		
		if(tag.equals("gamerobId")) {
			((NamedLink)result).label = readText();
		} else if(tag.equals("gamegiftId")) {
			((NamedLink)result).target = readText();
		}
	}

	@Override
	protected void onStartElement(String tag, Attributes attributes) throws SAXException {
		
	}

}
