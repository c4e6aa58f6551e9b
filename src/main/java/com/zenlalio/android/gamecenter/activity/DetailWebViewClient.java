/*
 * Keeps every link clicked inside the detail WebView in that same WebView instead of passing it to
 * another app.
 */
package com.zenlalio.android.gamecenter.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailWebViewClient extends WebViewClient {
	
	final DetailAppWebView view;

	DetailWebViewClient(DetailAppWebView view) {
		super();
		this.view = view;
	}
	
	 public boolean shouldOverrideUrlLoading(WebView view, String url) 
     { 		 
         // The parameter named view hides the field, so the URL loads in the WebView that raised
         // the event.
         view.loadUrl(url); 
         //如果是false，webView会处理url。返回true，就应用程序自己处理
         return true; 
     } 
}
