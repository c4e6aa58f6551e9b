/*
 * Parses a column XML response into an AppGroup holding a name and a list of AppInfo objects. Each
 * res start tag lazily creates the group's list, then creates an app and appends it at once, so
 * later end tags fill in an app already in the list. The closing res tag computes the app's
 * install state. Picture URLs are gathered in a shared buffer between pics tags and copied into an
 * array at the pics end tag. A columnname end tag is handled on its own and sets the group name
 * from URL-decoded text.
 */
package com.zenlalio.android.gamecenter.xml;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.zenlalio.android.gamecenter.model.AppGroup;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.util.NumberUtils;
import com.zenlalio.android.gamecenter.util.ResourceUtils;
import com.zenlalio.android.gamecenter.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ColumnXMLDataHandler extends BaseXmlHandler
{
  /**
   * The app currently being filled, replaced at each res start tag; every field end tag writes
   * into it.
   */
  protected AppInfo app;
  private Context context;
  /**
   * Buffer reused across apps, cleared at each pics start tag.
   */
  private ArrayList<String> picUrls;

  public ColumnXMLDataHandler(Context paramContext)
  {
    this.context = paramContext;
    this.picUrls = new ArrayList();
  }

  @Override
  protected XmlResult createData()
  {
    // onStartElement and onEndElement cast the result to AppGroup, so this factory must keep
    // returning that type.
    return new AppGroup();
  }

  @Override
  protected void onEndElement(String paramString)
    throws SAXException
  {
    if ((isInBody()) && (this.result != null))
    {
      // Install state depends on packageName and versionCode read from child elements, so it is
      // computed only when the res tag closes.
      if (paramString.equals("res"))
        this.app.installState = ResourceUtils.getInstallState(this.context, this.app.packageName, this.app.versionCode, this.app.id);
      else if (paramString.equals("level"))
        this.app.level = NumberUtils.parseInt(readText());
      else if (paramString.equals("levelname"))
        this.app.levelName = readText();
      else if (paramString.equals("icon"))
        this.app.iconUrl = readText();
      else if (paramString.equals("size"))
      {
        this.app.size = NumberUtils.parseInt(readText());
        // sizeText is the parsed byte count rendered as a short, locale-formatted size string.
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
      else if (paramString.equals("coolcoin"))
      {
        String str1 = readText();
        // Only the exact texts "1.0" and "2.0" map to a fixed label; any other value leaves
        // coolcoinSource unchanged.
        if (StringUtil.isEqual("1.0", str1))
          this.app.coolcoinSource = "球球搜";
        else if (StringUtil.isEqual("2.0", str1))
          this.app.coolcoinSource = "百度";
      }
      else if (paramString.equals("picurl"))
      {
        String str2 = readText();
        // Empty picurl entries are skipped, so they never become empty array slots.
        if (!TextUtils.isEmpty(str2))
          this.picUrls.add(str2);
      }
      else if (paramString.equals("pics"))
      {
        // With no collected URLs, pictureUrls keeps its previous value. Two non-empty picurl tags
        // produce a two-element array in document order.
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
      // This check sits outside the chain above, so it runs for every end tag in the body. The
      // text is URL-decoded as UTF-8, so "a+b%20c" becomes "a b c".
      if (paramString.equals("columnname"))
      {
        String str3 = readText();
        try
        {
          ((AppGroup)this.result).name = URLDecoder.decode(str3, "utf-8");
        }
        catch (UnsupportedEncodingException localUnsupportedEncodingException)
        {
          ((AppGroup)this.result).name = null;
          // If decoding throws, the name is left null and the stack trace is printed; parsing
          // continues.
          localUnsupportedEncodingException.printStackTrace();
        }
      }
    }
  }

  @Override
  protected void onStartElement(String paramString, Attributes paramAttributes)
    throws SAXException
  {
    if (paramString.equals("res"))
    {
      // The list is created on the first res tag only, so a column without res elements keeps apps
      // null.
      if (((AppGroup)this.result).apps == null)
        ((AppGroup)this.result).apps = new ArrayList();
      this.app = new AppInfo();
      // rid is parsed through NumberUtils, and name is taken as is, null if absent.
      this.app.id = NumberUtils.parseInt(paramAttributes.getValue("rid"));
      this.app.name = paramAttributes.getValue("name");
      ((AppGroup)this.result).apps.add(this.app);
    }
    else if (paramString.equals("pics"))
    {
      // Clearing here keeps one app's screenshots out of the next app's array.
      this.picUrls.clear();
    }
  }
}
