/*
 * Fills a UserInfo2 from a successful response's closing-tag text. cloudId, level, score,
 * scoreCount and code are stored as read, while cloudName is URL-decoded as UTF-8 first.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.UserInfo2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CloudRankXmlHandler
  extends BaseXmlHandler
{
  protected XmlResult createData()
  {
    return new UserInfo2();
  }
  
  protected void onEndElement(String paramString)
    throws SAXException
  {
    // Outside a successful body nothing is written; unknown tag names are ignored, and a repeated
    // tag replaces the earlier value.
    if ((isInBody()) && (this.result != null)) {
      if (paramString.equals("cloudId")) {
        ((UserInfo2)this.result).cloudId = readText();
      } else if (paramString.equals("cloudName")) {
        // For example "top+player%21" becomes "top player!". The catch runs only if the UTF-8 name
        // is rejected, and then leaves cloudName null.
        try
        {
          ((UserInfo2)this.result).cloudName = URLDecoder.decode(readText(), "utf-8");
        }
        catch (UnsupportedEncodingException localUnsupportedEncodingException)
        {
          ((UserInfo2)this.result).cloudName = null;
        }
      } else if (paramString.equals("level")) {
        ((UserInfo2)this.result).level = readText();
      } else if (paramString.equals("score")) {
        ((UserInfo2)this.result).score = readText();
      } else if (paramString.equals("scoreCount")) {
        ((UserInfo2)this.result).scoreCount = readText();
      } else if (paramString.equals("code")) {
        ((UserInfo2)this.result).code = readText();
      }
    }
  }
  
  protected void onStartElement(String paramString, Attributes paramAttributes)
    throws SAXException
  {}
}
