/*
 * Serializable base type for every parsed result, including ResponseError, so handlers can return
 * them through one type.
 */
package com.zenlalio.android.gamecenter.xml;

import java.io.Serializable;

public class XmlResult
  implements Serializable
{
  static final String TAG_RESPONSE = "response";
  
  public XmlResult() {}
}
