/*
 * Reads <rob> elements of a successful response into a NewsListCallback. Every field comes from
 * the start tag's attributes, so the closing-tag hook does nothing.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.AppInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RobXmlHandler
  extends BaseXmlHandler
{
  protected AppInfo rob;
  
  protected XmlResult createData()
  {
    return new XmlHandlerSet.NewsListCallback();
  }
  
  protected void onEndElement(String paramString)
    throws SAXException
  {}
  
  protected void onStartElement(String paramString, Attributes paramAttributes)
    throws SAXException
  {
    if (paramString.equals("rob"))
    {
      // Attributes.getValue returns null for an absent name, so a missing attribute leaves that
      // field null. Names match case-sensitively, for example "robid" and not "robId".
      this.rob = new AppInfo();
      this.rob.iconPath = paramAttributes.getValue("iconPath");
      this.rob.robId = paramAttributes.getValue("robid");
      this.rob.robTitle = paramAttributes.getValue("robName");
      this.rob.robNumber = paramAttributes.getValue("robNo");
      this.rob.createTime = paramAttributes.getValue("createTime");
      ((XmlHandlerSet.NewsListCallback)this.result).addItem(this.rob);
    }
  }
}
