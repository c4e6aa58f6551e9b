/*
 * Fills a VersionInfo from a successful response's closing-tag text. coolmartupdate, version_code
 * and rid are parsed as integers into size, versionCode and sdkVersion. url, version, etdDesc and
 * isForce go to name, packageName, path and installed.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.VersionInfo;
import com.zenlalio.android.gamecenter.util.NumberUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UpdateXmlHandler
  extends BaseXmlHandler
{
  protected XmlResult createData()
  {
    return new VersionInfo();
  }
  
  protected void onEndElement(String paramString)
    throws SAXException
  {
    if ((isInBody()) && (this.result != null)) {
      // For etdDesc, the regex matches a literal backslash followed by n. Text written as a,
      // backslash, n, b is therefore stored with a real line break between a and b.
      if (paramString.equals("coolmartupdate")) {
        ((VersionInfo)this.result).size = NumberUtils.parseInt(readText());
      } else if (paramString.equals("url")) {
        ((VersionInfo)this.result).name = readText();
      } else if (paramString.equals("version")) {
        ((VersionInfo)this.result).packageName = readText();
      } else if (paramString.equals("version_code")) {
        ((VersionInfo)this.result).versionCode = NumberUtils.parseInt(readText());
      } else if (paramString.equals("rid")) {
        ((VersionInfo)this.result).sdkVersion = NumberUtils.parseInt(readText());
      } else if (paramString.equals("etdDesc")) {
        ((VersionInfo)this.result).path = readText().replaceAll("\\\\n", "\n");
      } else if (paramString.equals("isForce")) {
        String str = readText();
        // Only exactly "Y" or "y" counts as true; "yes", "N" or empty text give false.
        boolean bool = (str.equals("Y")) || (str.equals("y"));
        ((VersionInfo)this.result).installed = bool;
      }
    }
  }
  
  protected void onStartElement(String paramString, Attributes paramAttributes)
    throws SAXException
  {}
}
