/*
 * Parses a news list into AppInfo items held by a NewsListCallback. A news start element creates a
 * fresh AppInfo, adds it to the result at once and buffers the news attributes in fields. Those
 * buffered values are copied onto the item at news end. Child elements fill the app fields in
 * between. res end derives the install state from the package name and version code parsed before
 * it.
 */
package com.zenlalio.android.gamecenter.xml;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.util.NumberUtils;
import com.zenlalio.android.gamecenter.util.ResourceUtils;
import com.zenlalio.android.gamecenter.util.StringUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NewsAppListXMLHandler extends BaseXmlHandler {
	/**
	 * Current item. All branches other than news start dereference it without a null check, so a
	 * news element must open before any app element.
	 */
	protected AppInfo newsApp;

	/**
	 * Picture buffer shared across the pics, picurl and pics-end steps. It is cleared at each pics
	 * start.
	 */
	private ArrayList<String> picUrls;

	private Context context;

	/**
	 * Filled from the newsIcon attribute, while newsIcon below comes from newsicon. XML attribute
	 * names are case-sensitive, so these are read as two separate attributes.
	 */
	private String newsIconUrl;

	private String newsId;

	private String newsTitle;

	private String newsTime;

	private String preNewsId;
	private String nextNewsId;

	private String newsIcon;

	public NewsAppListXMLHandler(Context context) {
		super();
		this.context = context;
		picUrls = new ArrayList<String>();
	}

	@Override
	protected void onEndElement(String localName) throws SAXException {
		if (!isInBody() || result == null) {
			return;
		}

		// Buffered attributes reach the item only at news end, so until then the listed item
		// carries only app fields.
		if (localName.equals("news")) {
			newsApp.newsBanner = newsIconUrl;

			newsApp.newsId = newsId;
			newsApp.newsTitle = newsTitle;
			newsApp.newsTime = newsTime;
			newsApp.preNewsId = preNewsId;
			newsApp.nextNewsId = nextNewsId;
			newsApp.newsIcon = newsIcon;

		} else if (localName.equals("res")) {
			// The install state depends on package_name and version_code having ended before res
			// ends. Otherwise the lookup sees earlier or default values.
			String packageName = newsApp.packageName;
			int versionCode = newsApp.versionCode;
			newsApp.resources = ResourceUtils.getInstallState(context, packageName, versionCode, newsApp.id);
		} else if (localName.equals("totalcount")) {

		} else if (localName.equals("level")) {
			newsApp.level = NumberUtils.parseNumber(readText());
		} else if (localName.equals("levelname")) {
			newsApp.levelName = readText();
		} else if (localName.equals("icon")) {
			newsApp.iconUrl = readText();
		} else if (localName.equals("size")) {
			newsApp.size = NumberUtils.parseNumber(readText());
			newsApp.sizeText = Formatter.formatFileSize(context, newsApp.size);
		} else if (localName.equals("version")) {
			newsApp.version = readText();
		} else if (localName.equals("version_code")) {
			newsApp.versionCode = NumberUtils.parseNumber(readText());
		} else if (localName.equals("package_name")) {
			newsApp.packageName = readText();
		} else if (localName.equals("auther")) {
			newsApp.author = readText();
		} else if (localName.equals("company")) {
			newsApp.company = readText();
		} else if (localName.equals("pubtime")) {
			newsApp.pubTime = readText();
		} else if (localName.equals("score")) {
			newsApp.score = NumberUtils.parseScore(readText());
		} else if (localName.equals("commcount")) {
			newsApp.commentCount = NumberUtils.parseNumber(readText());
		} else if (localName.equals("downloadtimes")) {
			newsApp.downloadTimes = NumberUtils.parseNumber(readText());
		} else if (localName.equals("downloadmin")) {
			newsApp.downloadMin = NumberUtils.parseNumber(readText());
		} else if (localName.equals("downloadmax")) {
			newsApp.downloadMax = NumberUtils.parseNumber(readText());
		} else if (localName.equals("summary")) {
			newsApp.summary = readText();
		} else if (localName.equals("weburl")) {
			newsApp.webUrl = readText();
		} else if (localName.equals("coolcoin")) {
			String coolCoin = readText();
			// Only "1.0" and "2.0" set a fixed label string. Other values keep the previous
			// coolCoin.
			if (StringUtil.isEqual("1.0", coolCoin)) {
				newsApp.coolCoin = "\u7403\u7403\u641c";
			} else if (StringUtil.isEqual("2.0", coolCoin)) {
				newsApp.coolCoin = "\u767e\u5ea6";
			}
		} else if (localName.equals("picurl")) {
			String url = readText();
			if (!TextUtils.isEmpty(url)) {
				picUrls.add(url);
			}
		} else if (localName.equals("pics")) {
			// Collected URLs are copied in order into a new array of matching length. For example,
			// three picurl entries give three elements. An empty buffer assigns nothing.
			if (picUrls.size() > 0) {
				newsApp.picUrls = new String[picUrls.size()];
				int size = picUrls.size();
				for (int i = 0; i < size; i++) {
					newsApp.picUrls[i] = picUrls.get(i);
				}
			}
		} else if (localName.equals("gameflag")) {
			newsApp.gameFlag = readText();
		} else if (localName.equals("brief")) {
			newsApp.brief = readText();
		}
	}

	@Override
	protected void onStartElement(String localName, Attributes attributes) throws SAXException {

		// The new item joins the result immediately, and later elements fill it in place.
		if (localName.equals("news")) {
			newsApp = new AppInfo();
			newsIconUrl = attributes.getValue("newsIcon");

			newsId = attributes.getValue("newsid");
			newsTitle = attributes.getValue("newstitle");
			newsTime = attributes.getValue("ctime");
			preNewsId = attributes.getValue("prenewsid");
			nextNewsId = attributes.getValue("nextnewsid");
			newsIcon = attributes.getValue("newsicon");

			((XmlHandlerSet.NewsListCallback) result).addItem(newsApp);
		} else if (localName.equals("res")) {
			// rid is parsed into the id that res end passes to the install-state lookup.
			newsApp.id = NumberUtils.parseNumber(attributes.getValue("rid"));
			newsApp.name = attributes.getValue("name");
		} else if (localName.equals("pics")) {
			// Clearing at pics start keeps another item's pictures out of this array.
			picUrls.clear();
		}

	}

	@Override
	protected XmlResult createData() {
		// Must remain a NewsListCallback because onStartElement casts result to that type when
		// adding items.
		return new XmlHandlerSet.NewsListCallback();
	}

}
