package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.LotteryInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Each lottery is added to the result when its tag opens; description is filled in later at its
 * close tag.
 */
public class LotteryXMLDataHandler extends BaseXmlHandler {
	protected LotteryInfo lottery;

	@Override
	protected XmlResult createData() {
		return new XmlHandlerSet.ObjectResult();
	}

	@Override
	protected void onEndElement(String tag) throws SAXException {
		if(isInBody() == false || result == null) {
			return;
		}
		
		if(tag.equals("description")) {
			lottery.description = readText();
		}
	}

	@Override
	protected void onStartElement(String qName, Attributes attributes) throws SAXException {
		if(qName.equals("lottery")) {
			lottery = new LotteryInfo();
			lottery.id = attributes.getValue("id");
			lottery.type = attributes.getValue("type");
			lottery.icon = attributes.getValue("icon");
			lottery.title = attributes.getValue("title");
			lottery.url = attributes.getValue("url");
			// The attribute name read here is "userbrowser", while the promotion handler reads
			// "usebrowser".
			lottery.useBrowser = attributes.getValue("userbrowser");
			lottery.startTime = attributes.getValue("starttime");
			lottery.endTime = attributes.getValue("endtime");
			((XmlHandlerSet.ObjectResult)result).addItem(lottery);
		}
	}

}
