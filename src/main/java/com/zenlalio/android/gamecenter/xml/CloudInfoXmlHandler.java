/*
 * Fills a Profile from a successful response, using only closing-tag text. cloudId, level, score
 * and code go to account, nickname, avatar and signature, and cloudName is URL-decoded into
 * gender.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.Profile;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CloudInfoXmlHandler
  extends BaseXmlHandler
{
  protected XmlResult createData()
  {
    return new Profile();
  }
  
  protected void onEndElement(String paramString)
    throws SAXException
  {
    // Error replies and tags outside the body are skipped; an unknown tag changes nothing, and a
    // repeated tag overwrites the earlier value.
    if ((isInBody()) && (this.result != null)) {
      if (paramString.equals("cloudId")) {
        ((Profile)this.result).account = readText();
      } else if (paramString.equals("level")) {
        ((Profile)this.result).nickname = readText();
      } else if (paramString.equals("score")) {
        ((Profile)this.result).avatar = readText();
      } else if (paramString.equals("code")) {
        ((Profile)this.result).signature = readText();
      } else if (paramString.equals("cloudName")) {
        // "+" becomes a space and %XX escapes are read as UTF-8, so "a%20b+c" yields "a b c". A
        // malformed escape throws IllegalArgumentException, which ends the whole parse.
        try
        {
          ((Profile)this.result).gender = URLDecoder.decode(readText(), "utf-8");
        }
        catch (UnsupportedEncodingException localUnsupportedEncodingException)
        {
          ((Profile)this.result).gender = null;
        }
      }
    }
  }
  
  protected void onStartElement(String paramString, Attributes paramAttributes)
    throws SAXException
  {}
}
