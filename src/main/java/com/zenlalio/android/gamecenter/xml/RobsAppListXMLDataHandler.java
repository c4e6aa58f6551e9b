/*
 * Extends the app-list parser for rob entries: a rob opening tag starts a fresh AppInfo and keeps
 * its attributes in public fields, and the rob closing tag copies those fields onto that AppInfo.
 * All other tags in between go to the parent's handling.
 */
package com.zenlalio.android.gamecenter.xml;

import android.content.Context;

import com.zenlalio.android.gamecenter.model.AppInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RobsAppListXMLDataHandler extends AppListXMLDataHandler {
	public String robId;
	public String robName;
	public String sumNum;
	public String picUrl;
	public String intro;
	public String createTime;
	
	public RobsAppListXMLDataHandler(Context context) {
		super(context);
	}
	
	@Override
	protected void onEndElement(String tag) throws SAXException {
		if(isInBody() == false || result == null) {
			return;
		}
		
		// Relies on app still being the object made at the matching rob opening tag; sumNum
		// becomes robRemainCount.
		if(tag.equals("rob")) {
			app.robId = robId;
			app.robTitle = robName;
			app.robRemainCount = sumNum;
			app.robImageUrl = picUrl;
			app.robContent = intro;
			app.robCreateTime = createTime;
		} else {
			super.onEndElement(tag);
		}
	}

	@Override
	protected void onStartElement(String tag, Attributes attributes) throws SAXException {
		if(tag.equals("rob")) {
			// The parent's opening-tag logic does not run for rob tags.
			app = new AppInfo();
			robId = attributes.getValue("robid");
			robName = attributes.getValue("robname");
			sumNum = attributes.getValue("sumNum");
			picUrl = attributes.getValue("picurl");
			intro = attributes.getValue("intro");
			createTime = attributes.getValue("createTime");
		} else {
			super.onStartElement(tag, attributes);
		}
	}
}
