/*
 * Chrome client that passes page progress and title changes to the web link activity. By returning
 * false it leaves JavaScript alerts, confirms and timeouts to the WebView's default handling.
 */
package com.zenlalio.android.app.update.weblinkhandler;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebLinkChromeClient
  extends WebChromeClient
{
  final WebLinkActivity activity;
  
  WebLinkChromeClient(WebLinkActivity activity)
  {
    this.activity = activity;
  }
  
  public boolean onJsAlert(WebView view, String url, String message, JsResult result)
  {
    return false;
  }
  
  public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
  {
    return false;
  }
  
  public void onProgressChanged(WebView view, int newProgress)
  {
    this.activity.onProgressChanged(view, newProgress);
  }
  
  public void onReceivedTitle(WebView view, String title)
  {
    this.activity.updateTitle(title);
  }
  
  public boolean onJsTimeout()
  {
    return false;
  }
}
