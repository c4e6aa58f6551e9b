/*
 * Enables JavaScript on the given WebView and installs an AppDataWebViewClient that wraps the
 * optional client, so appdata: URL loads are turned into agent events.
 */
package com.zenlalio.appdata;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewBridge {
    /**
     * Read by AppDataWebViewClient whenever it forwards an event to the agent.
     */
    Context context;

    public WebViewBridge(Context context, WebView webView) {
        this(context, webView, null);
    }

    public WebViewBridge(Context context, WebView webView, WebViewClient webViewClient) {
        this.context = context;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new AppDataWebViewClient(this, webViewClient));
    }
}
