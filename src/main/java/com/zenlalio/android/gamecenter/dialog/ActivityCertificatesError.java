/*
 * Shows a two-button alert, built from dialog_custom_alert, for the app passed in the "extra_app"
 * serializable extra, with that app's title filled into the install_certificates message. Confirm
 * passes the app and this activity's handler to the shared PackageInstaller's uninstall, and a
 * click on either button then closes the activity.
 */
package com.zenlalio.android.gamecenter.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.d.PackageInstaller;
import com.zenlalio.android.gamecenter.model.AppInfo;

public class ActivityCertificatesError extends Activity implements OnClickListener{
	
	AppInfo appInfo = null;
	Context context;
	PackageInstaller manager;
	/**
	 * Created when the activity is instantiated, so it is bound to the looper of the thread that
	 * builds the activity; it is handed to uninstall on confirm.
	 */
	Handler handler = new Handler();
	
	TextView titleView;
	TextView messageView;
	private Button confirmButton;
	private Button cancelButton;
	
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
	   super.onCreate(savedInstanceState);  
	   setContentView(R.layout.dialog_custom_alert);  
	   
	   this.context = this;
	   appInfo = (AppInfo) this.getIntent().getSerializableExtra("extra_app");
	   manager = PackageInstaller.getInstance(context);
	   // Without the extra, no views are bound and no listeners are set, so the layout shows but
	   // its buttons do nothing.
	   if(appInfo!=null){
		   confirmButton = (Button) findViewById(R.id.confirm);
		   cancelButton = (Button) findViewById(R.id.cancel);
		   titleView = (TextView) findViewById(R.id.title);
		   messageView = (TextView) findViewById(R.id.message);
		   
		   titleView.setText(R.string.install_toast);
		   messageView.setText(this.getResources().getString(R.string.install_certificates,appInfo.title));
		   
		   cancelButton.setOnClickListener(this);
		   confirmButton.setOnClickListener(this);  
	   }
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
			manager.uninstall(appInfo, handler);
		} else if(v.getId()==R.id.cancel){
		}
		// Runs for both buttons, so cancel simply closes the activity.
		finish();
	}

}
