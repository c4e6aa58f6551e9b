/*
 * Shows the page named by the url intent extra in a WebView, finishing when there is no intent or
 * url. The WebView starts hidden behind a progress bar and gets a WebProgressChromeClient. A
 * disclaimer launch gets a small UTF-8 single-column setup; other launches get zoom, wide
 * viewport, file and content access and GBK text, some setters applied by reflection. The back key
 * returns to the main activity for pages opened from a push.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;

public class WebActivity extends BaseActivity {
    ProgressBar progressBar;
    WebView webView;
    private String url;
    private boolean fromInteraction = false;
    private boolean fromDisclaimer = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.web_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        com.zenlalio.android.gamecenter.util.StatusBarTint tintManager;
        tintManager = new com.zenlalio.android.gamecenter.util.StatusBarTint(this);
        tintManager.setEnabled(true);
        tintManager.setTintColor(Color.parseColor("#2e3a43"));
        Intent intent = getIntent();
        // finish() only schedules the close, so onCreate carries on; with no intent url stays null
        // and the check below finishes again.
        if (intent == null) {
            finish();
        } else {
            url = intent.getStringExtra("url");
            fromInteraction = intent.getBooleanExtra("frominteraction", false);
            fromDisclaimer = intent.getBooleanExtra("fromdisclaimer", false);
        }
        webView = (WebView) findViewById(R.id.webview);
        // The page starts hidden while the progress bar shows; setMax(100) matches the 0 to 100
        // range of WebView progress.
        webView.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);
        if (url == null)
            finish();
        else
        {
            // 加载需要显示的网页
            webView.loadUrl(url);
        }
        webView.setWebChromeClient(new WebProgressChromeClient(this));


        if (fromDisclaimer) {
            WebSettings localWebSettings = webView.getSettings();
            localWebSettings.setJavaScriptEnabled(true);
            localWebSettings
                    .setPluginState(android.webkit.WebSettings.PluginState.ON);
            localWebSettings.setDefaultTextEncodingName("UTF-8");
            localWebSettings
                    .setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            // 设置可以和JavaScript交互
            webView.getSettings().setJavaScriptEnabled(true);
            // 启用缩放
            webView.getSettings().setLightTouchEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            // 自适应上下左右
            webView.getSettings().setUseWideViewPort(true);
            // Pages that declare no charset are read as GBK here, against UTF-8 in the disclaimer
            // branch.
            webView.getSettings().setDefaultTextEncodingName("GBK");
            // These four setters are tried only from API 14; setWebSetting skips any the platform
            // lacks.
            if (isApi14OrAbove()) {
                setWebSetting(webView.getSettings(),
                        "setEnableSmoothTransition", true);
                setWebSetting(webView.getSettings(), "setDisplayZoomControls",
                        false);
                setWebSetting(webView.getSettings(),
                        "setAllowFileAccessFromFileURLs", false);
                setWebSetting(webView.getSettings(), "setForceUserScalable",
                        false);
            }
            // Applied at every API level through reflection; the JavaScript call repeats the
            // direct setting above.
            setWebSetting(webView.getSettings(), "setAllowContentAccess", true);
            setWebSetting(webView.getSettings(), "setJavaScriptEnabled", true);
        }
    }

    /**
     * Relies on getSdkVersion: an unparsable SDK string yields 0 and so false.
     */
    public static boolean isApi14OrAbove() {
        int i = getSdkVersion();
        return i >= 14;
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Key code 4 is KEYCODE_BACK: a page opened from a push first starts the main activity in
        // a new task, and the activity always finishes.
        if (paramInt == 4) {
            if (fromInteraction) {
                Intent paramContext = new Intent();
                paramContext.setClassName(this, ActivityMain.class.getName());
                paramContext.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(paramContext);
            }
            finish();
            return false;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    /**
     * Reads the deprecated string field Build.VERSION.SDK; parse errors are printed and 0 is
     * returned.
     */
    public static int getSdkVersion() {
        int i = 0;
        try {
            i = Integer.valueOf(Build.VERSION.SDK).intValue();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return i;
    }

    /**
     * Looks up a public one-boolean method of that name on WebSettings and invokes it; missing
     * methods and invoke failures are caught and printed, and null settings do nothing.
     */
    public void setWebSetting(WebSettings localWebSettings, String methodName,
                              boolean paramValue) {
        java.lang.reflect.Method setDisplayZoomControlsMethod;
        try {
            if (localWebSettings != null) {
                setDisplayZoomControlsMethod = WebSettings.class.getMethod(methodName, Boolean.TYPE);
                if (setDisplayZoomControlsMethod != null) {
                    setDisplayZoomControlsMethod.invoke(localWebSettings,
                            Boolean.valueOf(paramValue));
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
