/*
 * Builds a list of RankItem entries: each raiders tag creates one and appends it at once, and the
 * rid, rname, rfilePath and rfrom closing tags fill the most recent one.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.RankItem;
import com.zenlalio.android.gamecenter.util.NumberUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RaidersXMLDataHandler extends BaseXmlHandler {
	protected RankItem raider;

	@Override
	protected XmlResult createData() {
		return new XmlHandlerSet.ItemResult();
	}

	@Override
	protected void onEndElement(String tag) throws SAXException {
		if(isInBody() == false || result == null) {
			return;
		}
		
		if(tag.equals("rid")) {
			// rid is parsed as a number into rank; rfilePath goes to url and rfrom goes to
			// iconUrl.
			raider.rank = NumberUtils.parseInt(readText());
		} else if(tag.equals("rname")) {
			raider.name = readText();
		} else if(tag.equals("rfilePath")) {
			raider.url = readText();
		} else if(tag.equals("rfrom")) {
			raider.iconUrl = readText();
		}
	}

	@Override
	protected void onStartElement(String tag, Attributes attributes) throws SAXException {
		if(tag.equals("raiders")) {
			raider = new RankItem();
			((XmlHandlerSet.ItemResult)result).addItem(raider);
		}
	}

}
