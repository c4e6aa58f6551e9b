/*
 * Builds a ReviewResult list. Each <reviews> start tag appends a new CodeItem at once, and the
 * closing rid, rname, rfilePath and rfrom tags that follow fill that item's code, name, summary
 * and imageUrl.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.CodeItem;
import com.zenlalio.android.gamecenter.util.NumberUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ReviewXmlHandler
  extends BaseXmlHandler
{
  /**
   * The most recently opened item; null until the first <reviews> start tag.
   */
  protected CodeItem review;
  
  protected XmlResult createData()
  {
    return new XmlHandlerSet.ReviewResult();
  }
  
  protected void onEndElement(String paramString)
    throws SAXException
  {
    if ((isInBody()) && (this.result != null)) {
      if (paramString.equals("rid")) {
        this.review.code = NumberUtils.parseInt(readText());
      } else if (paramString.equals("rname")) {
        this.review.name = readText();
      } else if (paramString.equals("rfilePath")) {
        this.review.summary = readText();
      } else if (paramString.equals("rfrom")) {
        this.review.imageUrl = readText();
      }
    }
  }
  
  protected void onStartElement(String paramString, Attributes paramAttributes)
    throws SAXException
  {
    // onStartElement is reached only inside a successful body, so result is already a ReviewResult
    // here. The item joins the list before its fields are set.
    if (paramString.equals("reviews"))
    {
      this.review = new CodeItem();
      ((XmlHandlerSet.ReviewResult)this.result).addItem(this.review);
    }
  }
}
