/*
 * Builds a list of AppInfo gift entries only from the attributes of gift tags, appending each one
 * to the result as soon as its tag opens; closing tags and element text are not used.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.AppInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GiftXMLDataHandler extends BaseXmlHandler {
	protected AppInfo gift;

	@Override
	protected XmlResult createData() {
		return new XmlHandlerSet.NewsListCallback();
	}

	@Override
	protected void onEndElement(String tag) throws SAXException {
		
	}

	@Override
	protected void onStartElement(String tag, Attributes attributes) throws SAXException {
		// No body or null-result check runs here, so gift tags anywhere in the document are
		// collected.
		if(tag.equals("gift")) {
			gift = new AppInfo();
			gift.banner = attributes.getValue("banner");
			gift.giftId = attributes.getValue("giftId");
			gift.giftName = attributes.getValue("giftName");
			gift.giftNumber = attributes.getValue("giftNo");
			gift.giftCreateTime = attributes.getValue("createTime");
			((XmlHandlerSet.NewsListCallback)result).addItem(gift);
		}
	}
}
