/*
 * Holds a failed reply's errorcode and msg; the no-argument constructor keeps code -1 and an empty
 * message.
 */
package com.zenlalio.android.gamecenter.xml;

public class ResponseError
  extends XmlResult
{
  public int code = -1;
  public String message = "";
  
  public ResponseError() {}
  
  public ResponseError(int paramInt, String paramString)
  {
    this.code = paramInt;
    this.message = paramString;
  }
}
