/*
 * Shows one article in a WebView. onCreate finishes at once when there is no intent or no "ID"
 * extra; otherwise it configures the WebView and requests the detail through DataClient. A
 * "fromtype" of "1" picks the news callback and anything else the strategy callback; both use the
 * same request call and content source. ProgressChromeClient drives the progress bar, and the
 * lifecycle methods pause, resume and destroy the WebView.
 */
package com.zenlalio.android.gamecenter.fragment.res;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendalia.data.DataClient;
import com.zendalia.data.content.raw.ContentSource;
import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.util.StatusBarTint;

import java.lang.reflect.Method;

public class ResDetailActivity extends BaseActivity {
	private final static String TAG = "GameCenter";

	private final static int TYPE_NEWS = 1;
	private final static int TYPE_STRATEGY = 2;

	/**
	 * Required: a null "ID" extra finishes the activity before the layout is set.
	 */
	private String articleId = "";

	private String fromType;
	String htmlContent = "";
	String htmlTitle = "";

	private ProgressBar progressBar;
	long startTime = 0;

	TextView titleView = null;
	WebView webView = null;

	 /**
	  * Created at construction, before onCreate, and keeps this activity.
	  */
	 Handler handler = new ResDetailHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Returning right after finish skips the layout and request, so webView stays null;
		// onPause and onDestroy check for that.
		if (intent == null) {
			finish();
			return;

		}
		fromType = intent.getStringExtra("fromtype");
		articleId = intent.getStringExtra("ID");
		if (articleId == null) {
			finish();
			return;
		}

		setContentView(R.layout.hj_content_activity);

		titleView = (TextView) findViewById(R.id.content_title);
		webView = (WebView) findViewById(R.id.res_content);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		progressBar.setMax(100);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// WebView settings must be applied before requestNewsDetail or requestStrategyDetail,
		// because those start the load.
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDefaultTextEncodingName("UTF-8");
		
		// 使图片适应屏幕
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
		{
	        webView.getSettings().setUseWideViewPort(true);
	        webView.getSettings().setLoadWithOverviewMode(true);
		}
		else
		{
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}

		if (fromType != null) {
			// Only "1" requests the news detail; any other value, or a missing fromtype, requests
			// the strategy detail through requestStrategyDetail.
			if (fromType.equals(TYPE_NEWS + "")) {
				MobclickAgent.onEvent(this, "HjNewDetail");
				requestNewsDetail();
			} else {
				MobclickAgent.onEvent(this, "HjStrategyDetail");
				requestStrategyDetail();
			}
		} else
			requestStrategyDetail();

		webView.setWebChromeClient(new ProgressChromeClient());

		// The translucent status flag exists only from KitKat on; StatusBarTint then paints the
		// colour behind the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		StatusBarTint s = new StatusBarTint(this);
		s.setEnabled(true);
		// 设置适配状态栏颜色
		s.setTintColor(Color.parseColor("#2e3a43"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.resumeTimers();
			webView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			// pauseTimers applies to all WebViews in the process, and clearCache(true) also clears
			// the disk cache on every pause.
			webView.pauseTimers();
			webView.onPause();
			webView.clearCache(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// Destroyed after super.onDestroy; skipped when onCreate finished early and never
			// bound the view.
			webView.destroy();
		}
	}

	/**
	 * Returns false when the SDK string cannot be parsed, because getSdkVersion then returns 0.
	 */
	public static boolean isApi14OrAbove() {
		// sdk大于等于14
		return getSdkVersion() >= 14;
	}

	public static int getSdkVersion() {
		int sdk = 0;
		try {
			// Build.VERSION.SDK is a string; a parse failure is printed and leaves 0.
			sdk = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdk;
	}

	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress runs 0–100 to match setMax(100); once it reaches 100 the bar is hidden, and
			// nothing in this class shows it again.
			progressBar.setProgress(newProgress);
			if (newProgress >= 100) {
				progressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * Calls a public WebSettings method with one boolean parameter, found by name. Null settings
	 * do nothing, and a lookup or call failure is printed and ignored.
	 */
	public void invokeBooleanSetting(WebSettings webSettings, String methodName,
			boolean value) {
		if (webSettings != null) {
			Class<WebSettings> clazz = WebSettings.class;
			Class myParameterTypes[] = { Boolean.TYPE };
			Object myArgs[] = { value };
			Method m;
			try {
				m = clazz.getMethod(methodName, myParameterTypes);
				if (m != null) {
					m.invoke(webSettings, myArgs);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void requestStrategyDetail() {
		Log.d(TAG, "%%%%%%%requestStrategyDetail%%%%%%%");
		StrategyDetailCallback listener = new StrategyDetailCallback(this);
		// Detail requests use the same source for both types; only the callback class and the
		// analytics event differ.
		DataClient.getInstance(this).requestDetail(listener, articleId,
				ContentSource.hj_gamedetial);
	}

	private void requestNewsDetail() {
		Log.d(TAG, "%%%%%%%requestNewsDetail%%%%%%%");

		NewsDetailCallback listener = new NewsDetailCallback(this);
		DataClient.getInstance(this).requestDetail(listener, articleId,
				ContentSource.hj_gamedetial);
	}

}
