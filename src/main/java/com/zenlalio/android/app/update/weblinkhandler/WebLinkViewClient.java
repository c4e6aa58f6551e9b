/*
 * WebView client that sends link clicks to the activity's URL handler, flags the main page for
 * reload when it fails to load, and refuses pages with certificate errors.
 */
package com.zenlalio.android.app.update.weblinkhandler;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebLinkViewClient
  extends WebViewClient
{
  final WebLinkActivity activity;
  
  WebLinkViewClient(WebLinkActivity activity)
  {
    this.activity = activity;
  }
  
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // The activity's return value decides whether the WebView skips loading the URL itself.
    return this.activity.handleUrlIntent(view, url);
  }
  
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    // Only a failure of the activity's own WebView on its current URL, compared ignoring case,
    // sets the reload flag; errors from other views or URLs are ignored.
    if ((view != null) && (view == this.activity.webView) && (failingUrl.equalsIgnoreCase(this.activity.url))) {
      this.activity.reloadPending = true;
    }
  }
  
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    if (handler != null) {
      // Cancelling stops the load instead of going on past the certificate error.
      handler.cancel();
    }
  }
  
  public void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
  }
  
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    if ((!TextUtils.isEmpty(url)) && (!url.startsWith("file://"))) {
      url = this.activity.encodeBrackets(url);
    }
    super.onPageStarted(view, url, favicon);
  }
}
