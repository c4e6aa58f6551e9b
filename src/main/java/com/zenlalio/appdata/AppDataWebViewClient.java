/*
 * Wraps a WebViewClient so that each callback overridden here passes straight to a delegate,
 * except URL loading. There, appdata: URLs are parsed as JSON event payloads and turned into agent
 * event calls. The bridge's context is read at each event, so events are recorded against the
 * Context given to the bridge. Non-appdata URLs and empty strings still reach the delegate's own
 * decision.
 */
package com.zenlalio.appdata;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

final class AppDataWebViewClient extends WebViewClient {
    /**
     * Never null after construction, because a plain WebViewClient stands in when none is
     * supplied. This lets every forwarding method call it without a null check.
     */
    private WebViewClient delegate = null;
    /**
     * Supplies the Context passed to the agent for each intercepted event.
     */
    private WebViewBridge outer = null;

    AppDataWebViewClient(WebViewBridge webViewBridge, WebViewClient webViewClient) {
        this.outer = webViewBridge;
        if (webViewClient == null) {
            this.delegate = new WebViewClient();
        } else {
            this.delegate = webViewClient;
        }
    }

    /**
     * The callbacks from here through shouldOverrideKeyEvent forward their arguments unchanged, so
     * the wrapped client keeps its own behaviour.
     */
    public final void doUpdateVisitedHistory(WebView webView, String str, boolean z) {
        this.delegate.doUpdateVisitedHistory(webView, str, z);
    }

    public final void onFormResubmission(WebView webView, Message message, Message message2) {
        this.delegate.onFormResubmission(webView, message, message2);
    }

    public final void onLoadResource(WebView webView, String str) {
        this.delegate.onLoadResource(webView, str);
    }

    public final void onPageFinished(WebView webView, String str) {
        this.delegate.onPageFinished(webView, str);
    }

    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        this.delegate.onPageStarted(webView, str, bitmap);
    }

    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        this.delegate.onReceivedError(webView, i, str, str2);
    }

    public final void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String str, String str2) {
        this.delegate.onReceivedHttpAuthRequest(webView, httpAuthHandler, str, str2);
    }

    public final void onReceivedLoginRequest(WebView webView, String str, String str2, String str3) {
        this.delegate.onReceivedLoginRequest(webView, str, str2, str3);
    }

    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        this.delegate.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    public final void onScaleChanged(WebView webView, float f, float f2) {
        this.delegate.onScaleChanged(webView, f, f2);
    }

    public final void onTooManyRedirects(WebView webView, Message message, Message message2) {
        this.delegate.onTooManyRedirects(webView, message, message2);
    }

    public final void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
        this.delegate.onUnhandledKeyEvent(webView, keyEvent);
    }

    public final WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        return this.delegate.shouldInterceptRequest(webView, str);
    }

    public final boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        return this.delegate.shouldOverrideKeyEvent(webView, keyEvent);
    }

    // Intercepts "appdata://" URLs from the page and records them as events.
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // A null or empty URL skips parsing and goes straight to the delegate.
        if (!TextUtils.isEmpty(str)) {
            Uri uri = Uri.parse(str);
            // Any appdata: URL is consumed by returning true, even when its authority is unknown
            // or its JSON fails to parse. Only other schemes reach the delegate.
            if ("appdata".equals(uri.getScheme())) {
                if ("event".equals(uri.getAuthority())) {
                    try {
                        JSONObject eventJson = new JSONObject(uri.getLastPathSegment());
                        AppDataAgent.getInstance().onEventDetail(this.outer.context, eventJson.getString("custevent"), eventJson.optString("launch"), eventJson.optInt("duration"), 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("ekv".equals(uri.getAuthority())) {
                    try {
                        JSONObject eventJson = new JSONObject(uri.getLastPathSegment());
                        // remove both returns the event id and strips it from the object. A
                        // missing event key gives null, which is passed on as the id.
                        String eventId = (String) eventJson.remove("event");
                        // isNull is true for both a missing key and an explicit JSON null, so
                        // either case gives a duration of 0.
                        int duration = eventJson.isNull("duration") ? 0 : eventJson.optInt("duration");
                        HashMap hashMap = null;
                        // optJSONObject returns null when map is absent or not an object, leaving
                        // hashMap null. Otherwise each value is read with getString into the map.
                        JSONObject mapJson = eventJson.optJSONObject("map");
                        if (mapJson != null) {
                            hashMap = new HashMap();
                            Iterator keys = mapJson.keys();
                            while (keys.hasNext()) {
                                String key = (String) keys.next();
                                hashMap.put(key, mapJson.getString(key));
                            }
                        }
                        AppDataAgent.getInstance().onEventMapDuration(this.outer.context, eventId, hashMap, duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        }
        return this.delegate.shouldOverrideUrlLoading(webView, str);
    }
}
