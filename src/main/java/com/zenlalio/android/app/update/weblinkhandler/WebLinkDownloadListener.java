/*
 * Relays each download request from the WebView to the activity's onDownloadStart with every
 * argument unchanged, so the activity decides how the download is handled.
 */
package com.zenlalio.android.app.update.weblinkhandler;

import android.webkit.DownloadListener;

class WebLinkDownloadListener
  implements DownloadListener
{
  final WebLinkActivity activity;
  
  WebLinkDownloadListener(WebLinkActivity activity)
  {
    this.activity = activity;
  }
  
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength)
  {
    this.activity.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
  }
}
