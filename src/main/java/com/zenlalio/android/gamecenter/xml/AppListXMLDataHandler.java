/*
 * Turns an app-list XML response into AppInfo objects collected in a
 * XmlHandlerSet.NewsListCallback result. Each res start tag creates an AppInfo and adds it to the
 * result at once, so later end tags fill in fields of an app already in the list. The closing res
 * tag then computes its install state. Child end tags read their text through readText and parse
 * numbers with NumberUtils. A pics start tag clears a shared URL buffer, picurl end tags append to
 * it, and the pics end tag copies it into an array.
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

public class AppListXMLDataHandler extends BaseXmlHandler
{
  /**
   * The app currently being filled, replaced at each res start tag (and by subclasses); every
   * field end tag writes into it.
   */
  protected AppInfo app;
  private Context context;
  /**
   * Buffer reused across apps, cleared at each pics start tag so screenshots from one app do not
   * carry over to the next.
   */
  private ArrayList<String> picUrls;

  public AppListXMLDataHandler(Context paramContext)
  {
    this.context = paramContext;
    this.picUrls = new ArrayList();
  }

  @Override
  protected XmlResult createData()
  {
    // onStartElement casts the result back to NewsListCallback, so this factory must keep
    // returning that type.
    return new XmlHandlerSet.NewsListCallback();
  }

  @Override
  protected void onEndElement(String paramString)
    throws SAXException
  {
    if ((isInBody()) && (this.result != null))
    {
      // Install state depends on packageName and versionCode, which come from child elements, so
      // it can only be computed at the closing res tag after those have been read.
      if (paramString.equals("res"))
        this.app.installState = ResourceUtils.getInstallState(this.context, this.app.packageName, this.app.versionCode, this.app.id);
      else if (!paramString.equals("totalcount"))
      {
        // Reached for every tag except totalcount, which is matched and skipped without setting
        // any field.
        if (paramString.equals("level"))
          this.app.level = NumberUtils.parseInt(readText());
        else if (paramString.equals("levelname"))
          this.app.levelName = readText();
        else if (paramString.equals("icon"))
          this.app.iconUrl = readText();
        else if (paramString.equals("size"))
        {
          this.app.size = NumberUtils.parseInt(readText());
          // sizeText is derived from the parsed byte count as a short, locale-formatted size
          // string; an unparsable size yields whatever NumberUtils returns, formatted the same
          // way.
          this.app.sizeText = Formatter.formatFileSize(this.context, this.app.size);
        }
        else if (paramString.equals("version"))
          this.app.version = readText();
        else if (paramString.equals("version_code"))
          this.app.versionCode = NumberUtils.parseInt(readText());
        else if (paramString.equals("package_name"))
          this.app.packageName = readText();
        else if (paramString.equals("auther"))
          this.app.author = readText();
        else if (paramString.equals("company"))
          this.app.company = readText();
        else if (paramString.equals("pubtime"))
          this.app.publishTime = readText();
        else if (paramString.equals("score"))
          this.app.score = NumberUtils.parseDouble(readText());
        else if (paramString.equals("commcount"))
          this.app.commentCount = NumberUtils.parseInt(readText());
        else if (paramString.equals("downloadtimes"))
          this.app.downloadTimes = NumberUtils.parseInt(readText());
        else if (paramString.equals("downloadmin"))
          this.app.downloadMin = NumberUtils.parseInt(readText());
        else if (paramString.equals("downloadmax"))
          this.app.downloadMax = NumberUtils.parseInt(readText());
        else if (paramString.equals("summary"))
          this.app.summary = readText();
        else if (paramString.equals("weburl"))
          this.app.webUrl = readText();
        else if (paramString.equals("apkurl"))
          this.app.apkUrl = readText();
        else if (paramString.equals("coolcoin"))
        {
          String str2 = readText();
          // Only the exact texts "1.0" and "2.0" map to a fixed label; any other value leaves
          // coolcoinSource unchanged.
          if (StringUtil.isEqual("1.0", str2))
            this.app.coolcoinSource = "球球搜";
          else if (StringUtil.isEqual("2.0", str2))
            this.app.coolcoinSource = "百度";
        }
        else if (paramString.equals("picurl"))
        {
          String str1 = readText();
          // Empty picurl entries are dropped, so they never become empty array slots.
          if (!TextUtils.isEmpty(str1))
            this.picUrls.add(str1);
        }
        else if (paramString.equals("pics"))
        {
          // With no collected URLs, pictureUrls keeps its previous value rather than becoming an
          // empty array. Three non-empty picurl tags give a three-element array in document order.
          if (this.picUrls.size() > 0)
          {
            this.app.pictureUrls = new String[this.picUrls.size()];
            int i = this.picUrls.size();
            for (int j = 0; j < i; j++)
              this.app.pictureUrls[j] = ((String)this.picUrls.get(j));
          }
        }
        else if (paramString.equals("gameflag"))
          this.app.gameFlag = readText();
        else if (paramString.equals("brief"))
          this.app.brief = readText();
      }
    }
  }

  @Override
  protected void onStartElement(String paramString, Attributes paramAttributes)
    throws SAXException
  {
    if (paramString.equals("res"))
    {
      this.app = new AppInfo();
      // rid is parsed through NumberUtils, and name is taken as is, null if absent.
      this.app.id = NumberUtils.parseInt(paramAttributes.getValue("rid"));
      this.app.name = paramAttributes.getValue("name");
      ((XmlHandlerSet.NewsListCallback)this.result).addItem(this.app);
    }
    else if (paramString.equals("pics"))
    {
      this.picUrls.clear();
    }
  }
}
