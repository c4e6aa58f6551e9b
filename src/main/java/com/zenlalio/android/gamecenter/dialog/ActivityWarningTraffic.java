/*
 * Warns before a download starts. It rebuilds an AppInfo and the download parameters (channel,
 * action, url) from the launching intent's extras and shows them in dialog_custom_alert. Confirm
 * passes all of them to CacheCleaner's startDownload, and confirm, cancel and a tap on the message
 * each finish the activity.
 */
package com.zenlalio.android.gamecenter.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.util.CacheCleaner;

public class ActivityWarningTraffic extends Activity implements OnClickListener{
	
	TextView titleView;
	TextView messageView;
	private Button confirmButton;
	private Button cancelButton;
	AppInfo appInfo = null;
	String channel = null;
	String action = null;
	String url = null;
	
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
	   super.onCreate(savedInstanceState);  
	   setContentView(R.layout.dialog_custom_alert);  
	   
	   appInfo = new AppInfo();
	   // The extras bundle is read without a null check, so the activity must be started with
	   // extras; missing int keys read as 0 and missing strings as null.
	   Bundle bundle = getIntent().getExtras();
	   appInfo.id = bundle.getInt("_id");
	   appInfo.packageName = bundle.getString("pkgName");
	   appInfo.title = bundle.getString("title");
	   appInfo.size = bundle.getInt("size");
	   appInfo.iconUrl = bundle.getString("iconUrl");
	   channel = bundle.getString("channel");
	   action = bundle.getString("action");
	   url = bundle.getString("url");
	   
	   confirmButton = (Button) findViewById(R.id.confirm);
	   cancelButton = (Button) findViewById(R.id.cancel);
	   titleView = (TextView) findViewById(R.id.title);
	   messageView = (TextView) findViewById(R.id.message);
	   
	   titleView.setText(R.string.warning);
	   
	   // With no title, the message view keeps its layout text. A size of 0 or less uses a fixed
	   // literal in place of a formatted size; otherwise Formatter.formatFileSize turns, for
	   // example, 1048576 bytes into about one megabyte.
	   if(appInfo.title !=null && appInfo.title.length() >0){
			if(appInfo.size <=0){
				messageView.setText(getResources().getString(R.string.traffic_warning_wording, appInfo.title,"若干兆"));
			} else {
				messageView.setText(getResources().getString(R.string.traffic_warning_wording, appInfo.title,Formatter.formatFileSize(this,appInfo.size)));
			}
	   }
	   
	   // The message view shares this listener, but its id matches neither button, so tapping it
	   // only finishes the activity.
	   messageView.setOnClickListener(this);
	   cancelButton.setOnClickListener(this);
	   confirmButton.setOnClickListener(this);  
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.confirm){
			// The int size is widened to long for startDownload, and the last argument is always
			// the literal "default".
			CacheCleaner.getInstance(ActivityWarningTraffic.this).startDownload(url, appInfo.id,appInfo.packageName, appInfo.title,(long)appInfo.size,channel,action,appInfo.iconUrl,"default");
		} else if(v.getId()==R.id.cancel){
		}
		finish();
	}

}
