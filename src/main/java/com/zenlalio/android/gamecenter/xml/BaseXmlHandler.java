/*
 * Turns one server reply into either a typed result or a ResponseError. No start tag reaches
 * onStartElement until a <response> tag arrives. Its errorcode chooses between two paths. On a
 * body, the hooks fill the object from createData; on an error, nested start tags are dropped.
 * Characters gather in one buffer that each closing tag clears, so subclasses read text with
 * readText inside onEndElement. startDocument resets everything, so one instance can serve several
 * parses in turn.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.util.NumberUtils;
import com.zenlalio.android.gamecenter.util.StringUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseXmlHandler
  extends DefaultHandler
{
  private ResponseError error;
  /**
   * Starts true through reset, meaning no <response> is open; while it is true, every start tag
   * other than <response> is ignored.
   */
  private boolean finished;
  private boolean inBody;
  private boolean inError;
  protected XmlResult result;
  /**
   * Holds all characters since the last closing tag, including a parent's text before its child
   * opens: <a>x<b>y</b></a> gives "xy" at </b> and an empty buffer at </a>.
   */
  private final StringBuffer textBuffer = new StringBuffer();
  
  protected abstract XmlResult createData();
  
  public void characters(char[] paramArrayOfChar, int paramInt1, int paramInt2)
    throws SAXException
  {
    this.textBuffer.append(paramArrayOfChar, paramInt1, paramInt2);
  }
  
  public void endElement(String paramString1, String paramString2, String paramString3)
    throws SAXException
  {
    // Only the closing </response> ends the body or error. Every other closing tag reaches
    // onEndElement, even before any response or inside an error, which is why subclasses check
    // isInBody.
    if ((!this.finished) && ("response".equals(paramString2)))
    {
      this.finished = true;
      this.inError = false;
      this.inBody = false;
    }
    else
    {
      onEndElement(paramString2);
    }
    // Clearing after the hook means readText sees the closing element's text only while
    // onEndElement runs.
    this.textBuffer.setLength(0);
  }
  
  public final ResponseError getError()
  {
    return this.error;
  }
  
  public final XmlResult getResult()
  {
    return this.result;
  }
  
  protected final boolean isInBody()
  {
    return this.inBody;
  }
  
  protected abstract void onEndElement(String paramString)
    throws SAXException;
  
  protected abstract void onStartElement(String paramString, Attributes paramAttributes)
    throws SAXException;
  
  protected void reset()
  {
    this.result = null;
    this.finished = true;
    this.error = null;
    this.inError = false;
    this.inBody = false;
  }
  
  protected String readText()
  {
    return StringUtil.normalize(StringUtil.unescape(this.textBuffer.toString()));
  }
  
  public void startDocument()
    throws SAXException
  {
    reset();
    super.startDocument();
  }
  
  public void startElement(String paramString1, String paramString2, String paramString3, Attributes paramAttributes)
    throws SAXException
  {
    // Inside an error the flags match neither branch, so nested start tags are dropped until
    // </response>.
    if ((!this.finished) && (!this.inError))
    {
      onStartElement(paramString2, paramAttributes);
    }
    else if ((this.finished) && ("response".equals(paramString2)))
    {
      // The errorcode of <response> decides whether a result or an error is collected.
      this.finished = false;
      int i = NumberUtils.parseInt(paramAttributes.getValue("errorcode"));
      if (i == 0)
      {
        this.inBody = true;
        this.result = createData();
      }
      else
      {
        this.inError = true;
        this.error = new ResponseError(i, paramAttributes.getValue("msg"));
      }
    }
  }
}
