/*
 * Drives the web screen's progress bar from the page's load progress. At 100 percent it hides the
 * bar and shows the WebView.
 */
package com.zenlalio.android.gamecenter.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressChromeClient extends WebChromeClient {
	
	final WebActivity activity;

	WebProgressChromeClient(WebActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		activity.progressBar.setProgress(newProgress);
		
		// Until progress reaches 100, the bar stays visible and the WebView is left as it is.
		if (newProgress >= 100)
		{
			activity.progressBar.setVisibility(View.GONE);
			activity.webView.setVisibility(View.VISIBLE);
		}
	}
}
