/*
 * Extends the app-list SAX handler to handle ad elements. An ad start tag creates a fresh AppInfo
 * and holds its type, id, picurl, adurl and intro attributes in fields. The matching end tag
 * copies them onto the current app. Every other tag is passed to the parent handler.
 */
package com.zenlalio.android.gamecenter.xml;

import android.content.Context;

import com.zenlalio.android.gamecenter.model.AppInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AdsAppListXMLDataHandler extends AppListXMLDataHandler
{
  private String adType;
  private String adId;
  private String picUrl;
  private String adUrl;
  private String intro;

  public AdsAppListXMLDataHandler(Context paramContext)
  {
    super(paramContext);
  }

  @Override
  protected void onEndElement(String paramString)
    throws SAXException
  {
    // Outside the body, or before a result exists, end tags are ignored entirely, including ones
    // the parent would have handled.
    if ((isInBody()) && (this.result != null))
    {
      if (paramString.equals("ad"))
      {
        this.app.adType = this.adType;
        this.app.adPicUrl = this.picUrl;
        this.app.adId = this.adId;
        this.app.adUrl = this.adUrl;
        this.app.adIntro = this.intro;
      }
      else
      {
        super.onEndElement(paramString);
      }
    }
  }

  @Override
  protected void onStartElement(String paramString, Attributes paramAttributes)
    throws SAXException
  {
    if (paramString.equals("ad"))
    {
      // The new app is not added to the result here. A missing attribute makes getValue return
      // null, and that null is later copied onto the app as is.
      this.app = new AppInfo();
      this.adType = paramAttributes.getValue("type");
      this.adId = paramAttributes.getValue("id");
      this.picUrl = paramAttributes.getValue("picurl");
      this.adUrl = paramAttributes.getValue("adurl");
      this.intro = paramAttributes.getValue("intro");
    }
    else
    {
      super.onStartElement(paramString, paramAttributes);
    }
  }
}
