/*
 * Shows the page whose address arrives in the url intent extra in a full-screen WebView with
 * JavaScript, zoom and a wide viewport enabled and GBK as the default text encoding. Settings that
 * may be missing on a platform are applied through invokeBooleanSetting, which looks each one up
 * by name with reflection, so a missing method is printed and skipped rather than failing. The
 * settings from setEnableSmoothTransition to setForceUserScalable are attempted only when the
 * parsed SDK version is 14 or higher.
 */
package com.zenlalio.android.gamecenter.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class DetailAppWebView extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        String url = getIntent().getStringExtra("url");
        webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		setContentView(webView);
				
		webView.setWebViewClient(new DetailWebViewClient(this));
		
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
			
		// 用于设置webview访问文件权限
		webView.getSettings().setAllowFileAccess(true);
		
		// 设置支持缩放
		webView.getSettings().setSupportZoom(true);
		
		webView.getSettings().setBuiltInZoomControls(true);

		//适应移动端显示
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDefaultTextEncodingName("GBK");

		if (isApi14OrAbove()) {
			invokeBooleanSetting(webView.getSettings(), "setEnableSmoothTransition", true);
			invokeBooleanSetting(webView.getSettings(), "setDisplayZoomControls", false);
			// Both file-URL cross-access settings are set to false, while setAllowFileAccess above
			// is set to true.
			invokeBooleanSetting(webView.getSettings(), "setAllowFileAccessFromFileURLs", false);
			invokeBooleanSetting(webView.getSettings(), "setAllowUniversalAccessFromFileURLs", false);
			invokeBooleanSetting(webView.getSettings(), "setForceUserScalable", false);
		}
		invokeBooleanSetting(webView.getSettings(), "setAllowContentAccess",true);
		invokeBooleanSetting(webView.getSettings(), "setJavaScriptEnabled",true);
    }
    
 // 当sdk=14以上时，应用高版本的新功能
 	public static boolean isApi14OrAbove() {
 		// An unparsable version string gives 0, so this returns false.
 		return getSdkVersion() >= 14;
 	}
 	
 	public static int getSdkVersion() {
 		int sdkVersion = 0;
 		try {
 			// Build.VERSION.SDK is the version as a String; if parsing fails sdkVersion stays 0.
 			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
 		} catch (Exception e){
 			e.printStackTrace();
 		}
 		return sdkVersion;
 	}
 	
 	// 通过反射调用WebSettings的布尔型设置方法
 	public void invokeBooleanSetting(WebSettings setting,String methodName, boolean value) {
 		if (setting == null) {
 			return;
 		}	
 		
 		try {
 			WebSettings webSettings = setting;
 			Method setScrollbarFadingEnabledMethod = null;
 			// getMethod finds only public methods taking a primitive boolean; if the platform
 			// lacks the name, a NoSuchMethodException is caught below and the setting is skipped.
 			setScrollbarFadingEnabledMethod = WebSettings.class.getMethod(methodName, new Class[] { Boolean.TYPE });
 			if (setScrollbarFadingEnabledMethod != null){
 				setScrollbarFadingEnabledMethod.invoke(webSettings, new Object[] { value });
 			}
 		} catch (Exception e){
 			e.printStackTrace();
 		}
 	}
	
	private WebView webView ;
}
