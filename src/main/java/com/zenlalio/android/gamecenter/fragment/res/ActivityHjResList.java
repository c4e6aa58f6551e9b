/*
 * Shows a list of news or strategy resources for one app, chosen by the "resType" intent extra.
 * onCreate reads the intent extras, binds the view fields, and creates an HjResListHandler that
 * keeps this activity. It then asks the DataClient singleton for the first page through a news or
 * strategy callback that is given this activity. HjResListHandler later fills or empties the
 * package-visible list, spinner and empty views, so they must be bound before any result is
 * handled.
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
import android.widget.ListView;
import android.widget.TextView;

import com.zendalia.data.DataClient;
import com.zendalia.data.content.raw.ContentSource;
import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.util.StatusBarTint;

public class ActivityHjResList extends BaseActivity {

	private static final String TAG = "oyj";
	/**
	 * Package-visible so HjResListHandler can set the adapter and toggle visibility directly.
	 */
	ListView listView;
	View loadingIndicator;
	TextView emptyView;
	
	Handler handler;
	/**
	 * HjResListHandler switches on the literal numbers 101–106, so any change here must be matched
	 * there.
	 */
	private final static int MSG_NEWS_LOADED = 101;
	private final static int MSG_NEWS_FAILED = 102;
	private final static int MSG_NEWS_TIMEOUT = 103;
	private final static int MSG_STRATEGY_LOADED = 104;
	private final static int MSG_STRATEGY_FAILED = 105;
	private final static int MSG_STRATEGY_TIMEOUT = 106;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_apps_list);
		
		// The translucent status flag exists only from KitKat on; StatusBarTint then paints the
		// given colour behind the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		StatusBarTint s = new StatusBarTint(this);
		s.setEnabled(true);
		// 设置适配状态栏颜色
		s.setTintColor(Color.parseColor("#2e3a43"));
		
		// A missing extra leaves its field null; a null resType falls through to the strategy
		// branch below.
		Intent in=getIntent();
		if(in!=null)
		{
			resType=in.getStringExtra("resType");
			packageName=in.getStringExtra("packageName");
			iconUrl=in.getStringExtra("iconUrl");
			barName=in.getStringExtra("barname");
		}
		
		// Binds the views that HjResListHandler writes to when a result is handled.
		findViews();
		
		handler=new HjResListHandler(this);
		offset=0;
		// Only the exact string "1" selects news; null or any other value requests strategies. The
		// bar title is formatted with barName and is left unchanged when barName is null.
		if(resType!=null&&resType.equals("1"))
		{
			requestNewsList(offset,ContentSource.hj_gamecenter);
			MobclickAgent.onEvent(this, "HjNew");
			if(barName!=null)
				setActionBarTitle(getString(R.string.review,barName));
		}
		else
		{
			requestStrategyList(offset,ContentSource.hj_gamecenter);
			MobclickAgent.onEvent(this, "HjStrategy");
			if(barName!=null)
				setActionBarTitle(getString(R.string.raider,barName));
		}
		
	}

	/**
	 * Used by HjResListHandler for failure and timeout codes; it hides the spinner but does not
	 * hide the list view.
	 */
	final void showEmptyView() {
		loadingIndicator.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}
	
	private void findViews()
	{
		loadingIndicator = findViewById(R.id.asset_list_fullscreen_loading_indicator);
		listView = (ListView) findViewById(android.R.id.list);
		emptyView = (TextView) findViewById(R.id.list_empty);
		
	}

	/**
	 * Start index of the requested page; onCreate sets it to 0, and each request asks for pageSize
	 * (5) items from there.
	 */
	private int offset;
	
	private int pageSize=5;
	
	/*
	 * APP包名
	 */
	private String packageName;
	/*
	 * 
	 * APP录入的key
	 */
	private String appKey;
	/*
	 * 资源类型，1为新闻，其他为攻略
	 */
	private String resType;
	
	// 请求攻略列表
	private void requestStrategyList(int offset, ContentSource rawContentType) {
		// The offset parameter shadows the field; the callback receives this activity, and the
		// singleton DataClient performs the request.
		Log.d(TAG, "%%%%%%requestStrategyList%%%%%%%%");
		StrategyListCallback listener = new StrategyListCallback(this);
		DataClient.getInstance(context).requestStrategyList(listener,packageName,appKey,pageSize,offset,rawContentType);
	}
	
	private void requestNewsList(int offset, ContentSource rawContentType) {
		// Same request shape as requestStrategyList, differing only in callback type and the
		// DataClient method called.
		Log.d(TAG, "%%%%%%requestNewsList%%%%%%%%");
		NewsListCallback listener = new NewsListCallback(this);
		DataClient.getInstance(context).requestNewsList(listener,packageName, appKey, pageSize,offset,rawContentType);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private String iconUrl;
	private String barName;
}
