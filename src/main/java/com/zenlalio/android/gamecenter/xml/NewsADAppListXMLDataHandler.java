/*
 * Parses an ad-news list into AppInfo items held by a NewsListCallback. Each adnews start creates
 * an AppInfo, adds it to the result at once and buffers the news attributes in fields. Those
 * fields are copied onto the item when adnews closes. Nested elements fill app details in between,
 * and res end computes the install state from the package name and version code read by then.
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

public class NewsADAppListXMLDataHandler extends BaseXmlHandler {
	/**
	 * Item being filled. Every branch other than adnews start writes through it without a null
	 * check, so input must open an adnews element before any app element.
	 */
	protected AppInfo app;

	/**
	 * Shared picture buffer, cleared at pics start, appended at picurl end and copied at pics end.
	 */
	private ArrayList<String> picUrls;

	private Context context;

	private String adBanner;

	private String newsId;

	private String newsTitle;

	private String newsTime;

	private String preNewsId;
	private String nextNewsId;

	private String newsIcon;

	public NewsADAppListXMLDataHandler(Context context) {
		super();

		this.context = context;
		picUrls = new ArrayList<String>();
	}

	@Override
	protected void onEndElement(String localName) throws SAXException {
		if (!isInBody() || result == null) {
			return;
		}

		// The buffered attributes are applied only at adnews end, so the item already in the
		// result lacks its news fields until then.
		if (localName.equals("adnews")) {
			app.newsBanner = adBanner;

			app.newsId = newsId;
			app.newsTitle = newsTitle;
			app.newsTime = newsTime;
			app.preNewsId = preNewsId;
			app.nextNewsId = nextNewsId;
			app.newsIcon = newsIcon;

		} else if (localName.equals("res")) {
			// The install state uses packageName and versionCode as already parsed. This is
			// correct only if the package_name and version_code elements end before res ends;
			// otherwise the earlier values, or the AppInfo defaults, are used.
			String packageName = app.packageName;
			int versionCode = app.versionCode;
			app.resources = ResourceUtils.getInstallState(context, packageName, versionCode, app.id);
		} else if (localName.equals("totalcount")) {

		} else if (localName.equals("level")) {
			app.level = NumberUtils.parseNumber(readText());
		} else if (localName.equals("levelname")) {
			app.levelName = readText();
		} else if (localName.equals("icon")) {
			app.iconUrl = readText();
		} else if (localName.equals("size")) {
			app.size = NumberUtils.parseNumber(readText());
			app.sizeText = Formatter.formatFileSize(context, app.size);
		} else if (localName.equals("version")) {
			app.version = readText();
		} else if (localName.equals("version_code")) {
			app.versionCode = NumberUtils.parseNumber(readText());
		} else if (localName.equals("package_name")) {
		    app.packageName = readText();
		} else if (localName.equals("auther")) {
		    app.author = readText();
		} else if (localName.equals("company")) {
		    app.company = readText();
		} else if (localName.equals("pubtime")) {
			app.pubTime = readText();
		} else if (localName.equals("score")) {
			app.score = NumberUtils.parseScore(readText());
		} else if (localName.equals("commcount")) {
			app.commentCount = NumberUtils.parseNumber(readText());
		} else if (localName.equals("downloadtimes")) {
			app.downloadTimes = NumberUtils.parseNumber(readText());
		} else if (localName.equals("downloadmin")) {
			app.downloadMin = NumberUtils.parseNumber(readText());
		} else if (localName.equals("downloadmax")) {
			app.downloadMax = NumberUtils.parseNumber(readText());
		} else if (localName.equals("summary")) {
			app.summary = readText();
		} else if (localName.equals("weburl")) {
			app.webUrl = readText();
		} else if (localName.equals("coolcoin")) {
			String coolCoin = readText();
			// "1.0" and "2.0" map to fixed label strings. Any other value leaves coolCoin
			// unchanged.
			if (StringUtil.isEqual("1.0", coolCoin)) {
				app.coolCoin = "\u7403\u7403\u641c";
			} else if (StringUtil.isEqual("2.0", coolCoin)) {
				app.coolCoin = "\u767e\u5ea6";
			}
		} else if (localName.equals("picurl")) {
			String url = readText();
			if (!TextUtils.isEmpty(url)) {
				picUrls.add(url);
			}
		} else if (localName.equals("pics")) {
			// The buffer is copied in document order. For example, two non-empty picurl entries
			// give a two-element array. With none, picUrls is left as it was.
			if (picUrls.size() > 0) {
				app.picUrls = new String[picUrls.size()];
				int size = picUrls.size();
				for (int i = 0; i < size; i++) {
					app.picUrls[i] = picUrls.get(i);
				}
			}
		} else if (localName.equals("gameflag")) {
			app.gameFlag = readText();
		} else if (localName.equals("brief")) {
			app.brief = readText();
		}
	}

	@Override
	protected void onStartElement(String localName, Attributes attributes) throws SAXException {
		// The item is added to the result before its children are parsed, so later elements mutate
		// an object already in the list.
		if (localName.equals("adnews")) {
			// 广告新闻
			app = new AppInfo();
			adBanner = attributes.getValue("adbanner");
			newsId = attributes.getValue("newsid");
			newsTitle = attributes.getValue("newstitle");
			newsTime = attributes.getValue("ctime");
			preNewsId = attributes.getValue("prenewsid");
			nextNewsId = attributes.getValue("nextnewsid");
			newsIcon = attributes.getValue("newsicon");
			((XmlHandlerSet.NewsListCallback) result).addItem(app);
		} else if (localName.equals("res")) {
			// res start sets the id from rid and the name. res end later uses that id for the
			// install-state lookup.
			app.id = NumberUtils.parseNumber(attributes.getValue("rid"));
			app.name = attributes.getValue("name");
		} else if (localName.equals("pics")) {
			// Clearing here keeps pictures from an earlier item out of this one's array.
			picUrls.clear();
		}
	}

	@Override
	protected XmlResult createData() {
		// onStartElement casts result to NewsListCallback, so this type must match.
		return new XmlHandlerSet.NewsListCallback();
	}

}
