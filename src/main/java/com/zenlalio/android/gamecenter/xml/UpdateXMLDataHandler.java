/*
 * Reads the configuration response into one ConfigResult, filling a field from each known tag's
 * text when that tag closes. Most flags are parsed as numbers, channel and apkurl stay as text,
 * versioncode is normalised before parsing, and allsearchword is URL-decoded.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.ConfigResult;
import com.zenlalio.android.gamecenter.util.NumberUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UpdateXMLDataHandler extends BaseXmlHandler {

	@Override
	protected XmlResult createData() {
		return new ConfigResult();
	}

	/**
	 * Configuration values come only from element text.
	 */
	@Override
	protected void onStartElement(String tag, Attributes attributes) throws SAXException {
		// Do nothing!
	}

	@Override
	protected void onEndElement(String tag) throws SAXException {
		if(isInBody() == false || result == null) {
			return;
		}
		
		// Each is* tag's text goes through NumberUtils.parseInt, so a flag like isforceupdate is
		// held as a number rather than a boolean.
		if(tag.equals("isforceupdate")) {
			((ConfigResult)result).forceUpdate = NumberUtils.parseInt(readText());
		} else if(tag.equals("versioncode")) {
			// Removes a trailing ".0" (or ".00" and so on), so "12.0" becomes "12" before parsing.
			String value = readText();
			((ConfigResult)result).versionCode = NumberUtils.parseInt(value.replaceAll("\\.0+$", ""));
		} else if(tag.equals("apkurl")) {
			((ConfigResult)result).apkUrl = readText();
		} else if(tag.equals("isejectad")) {
			((ConfigResult)result).ejectAd = NumberUtils.parseInt(readText());
		} else if(tag.equals("islottery")) {
			((ConfigResult)result).lottery = NumberUtils.parseInt(readText());
		} else if(tag.equals("ischangechannel")) {
			((ConfigResult)result).changeChannel = NumberUtils.parseInt(readText());
		} else if(tag.equals("channel")) {
			((ConfigResult)result).channel = readText();
		} else if(tag.equals("isactivationoffline")) {
			((ConfigResult)result).activationOffline = NumberUtils.parseInt(readText());
		} else if(tag.equals("isguideupdate")) {
			((ConfigResult)result).guideUpdate = NumberUtils.parseInt(readText());
		} else if(tag.equals("isautodown")) {
			((ConfigResult)result).autoDown = NumberUtils.parseInt(readText());
		} else if(tag.equals("allsearchword")){
			
			String value = readText();
			// Decodes escapes and plus signs as UTF-8, so "a%20b" becomes "a b"; if the charset
			// were unsupported, the field is set to null.
			try {
				((ConfigResult)result).allSearchWord = URLDecoder.decode(value, "utf-8");
			} catch (UnsupportedEncodingException e) {
				((ConfigResult)result).allSearchWord = null;
				e.printStackTrace();
			}
			
		}
	}
}
