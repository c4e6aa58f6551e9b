/*
 * Builds PromotionInfo entries from promotion tags and fills the app record of each from its child
 * tags. Each promotion is created from its tag's attributes and appended at once, so later tags
 * update the entry already in the list. Picture URLs are gathered in a reused list between the
 * pics tags and then copied into an array.
 */
package com.zenlalio.android.gamecenter.xml;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.util.NumberUtils;
import com.zenlalio.android.gamecenter.util.ResourceUtils;
import com.zenlalio.android.gamecenter.util.StringUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PromotionListXMLDataHandler extends BaseXmlHandler {
	/**
	 * The entry currently being filled; each handled closing tag except totalcount and picurl
	 * writes into it or its app.
	 */
	protected PromotionInfo promotion;
	/**
	 * Used for the install-state lookup and for file size formatting.
	 */
	private Context context;
	/**
	 * 促销信息中的图片列表
	 */
	private ArrayList<String> picUrls;
	
	public PromotionListXMLDataHandler(Context context) {
		this.context = context;
		picUrls = new ArrayList();
	}
	
	@Override
	protected XmlResult createData() {
		return new XmlHandlerSet.PromotionResult();
	}

	@Override
	protected void onEndElement(String tag) throws SAXException {
		if(isInBody() == false || result == null) {
			return;
		}
		
		if(tag.equals("detail")) {
			promotion.detail = readText();
		} else if(tag.equals("explain")) {
			promotion.explain = readText();
		} else if(tag.equals("res")) {
			// 计算资源路径
			promotion.app.resPath = ResourceUtils.getInstallState(context, promotion.app.packageName, promotion.app.versionCode, promotion.app.rid);
		} else if(tag.equals("totalcount")) {
			// Do nothing!
		} else if(tag.equals("level")) {
			promotion.app.level = NumberUtils.parseInt(readText());
		} else if(tag.equals("levelname")) {
			promotion.app.levelName = readText();
		} else if(tag.equals("icon")) {
			promotion.app.iconUrl = readText();
		} else if(tag.equals("size")) {
			promotion.app.size = NumberUtils.parseInt(readText());
			// Formats the parsed byte count with a unit for the context's locale, so a value like
			// 2048 is shown in kilobytes.
			promotion.app.sizeText = Formatter.formatFileSize(context, promotion.app.size);
		} else if(tag.equals("version")) {
			promotion.app.version = readText();
		} else if(tag.equals("version_code")) {
			promotion.app.versionCode = NumberUtils.parseInt(readText());
		} else if(tag.equals("package_name")) {
			promotion.app.packageName = readText();
		} else if(tag.equals("auther")) {
			promotion.app.author = readText();
		} else if(tag.equals("company")) {
			promotion.app.company = readText();
		} else if(tag.equals("pubtime")) {
			promotion.app.pubTime = readText();
		} else if(tag.equals("score")) {
			promotion.app.score = NumberUtils.parseDouble(readText());
		} else if(tag.equals("commcount")) {
			promotion.app.commentCount = NumberUtils.parseInt(readText());
		} else if(tag.equals("downloadtimes")) {
			promotion.app.downloadTimes = NumberUtils.parseInt(readText());
		} else if(tag.equals("downloadmin")) {
			promotion.app.downloadMin = NumberUtils.parseInt(readText());
		} else if(tag.equals("downloadmax")) {
			promotion.app.downloadMax = NumberUtils.parseInt(readText());
		} else if(tag.equals("summary")) {
			promotion.app.summary = readText();
		} else if(tag.equals("weburl")) {
			promotion.app.webUrl = readText();
		} else if(tag.equals("coolcoin")) {
			String value = readText();
			// Only the exact strings "1.0" and "2.0" map to one of two fixed labels; any other
			// value leaves coolcoin as it was.
			if(StringUtil.isEqual("1.0", value)) {
				promotion.app.coolcoin = "球球搜";
			} else if(StringUtil.isEqual("2.0", value)) {
				promotion.app.coolcoin = "百度";
			}
		} else if(tag.equals("picurl")) {
			String picUrl = readText();
			// Empty or missing URLs are skipped, so the array never holds blank entries.
			if(TextUtils.isEmpty(picUrl) == false) {
				picUrls.add(picUrl);
			}
		} else if(tag.equals("pics")) {
			// Copies in document order, so picurl values a then b give pics {a, b}; with no
			// picture URLs, pics keeps its earlier value.
			if(picUrls.size() > 0) {
				promotion.app.pics = new String[picUrls.size()];
				int count = picUrls.size();
				for(int i = 0; i < count; i++) {
					promotion.app.pics[i] = picUrls.get(i);
				}
			}
		} else if(tag.equals("gameflag")) {
			promotion.app.gameFlag = readText();
		} else if(tag.equals("brief")){
			promotion.app.brief = readText();
		}
	}

	@Override
	protected void onStartElement(String qName, Attributes attributes) throws SAXException {
		if(qName.equals("promotion")) {
			promotion = new PromotionInfo();
			promotion.icon = attributes.getValue("icon");
			promotion.title = attributes.getValue("title");
			promotion.url = attributes.getValue("url");
			promotion.useBrowser = attributes.getValue("usebrowser");
			promotion.startTime = attributes.getValue("starttime");
			promotion.endTime = attributes.getValue("endtime");
			((XmlHandlerSet.PromotionResult)result).addItem(promotion);
		} else if(qName.equals("pics")) {
			// Clearing at the opening tag keeps one promotion's picture URLs out of the next
			// promotion.
			picUrls.clear();
		} else if(qName.equals("res")) {
			// rid and name are applied only when a promotion with an app object exists.
			if(promotion != null && promotion.app != null) {
				promotion.app.rid = NumberUtils.parseInt(attributes.getValue("rid"));
				promotion.app.name = attributes.getValue("name");
			}
		}
	}
}
