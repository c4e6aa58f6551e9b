/*
 * Builds one Link from the body: cloudName text is URL-decoded as UTF-8 into name, and code text
 * is stored unchanged as value.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.Link;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CloudXMLDataHandler extends BaseXmlHandler {

	@Override
	protected XmlResult createData() {
		return new Link();
	}

	@Override
	protected void onStartElement(String tag, Attributes attributes) throws SAXException {
		
	}

	@Override
	protected void onEndElement(String tag) throws SAXException {
		if(isInBody() == false || result == null) {
			return;
		}
		
		if(tag.equals("cloudName")) {
			String value = readText();
			// Decoding turns escapes and plus signs into characters, so "a%20b+c" becomes "a b c";
			// if the charset were unsupported, name is set to null instead.
			try {
				((Link)result).name = URLDecoder.decode(value, "utf-8");
			} catch (UnsupportedEncodingException e) {
				((Link)result).name = null;
			}
		} else if(tag.equals("code")) {
			((Link)result).value = readText();
		}
	}

}
