/*
 * Shows the settings screen: seven toggles, each tagged with its preference key, are restored from
 * the default SharedPreferences and written back through SettingsPrefs whenever the user flips
 * them. onCreate must bind each toggle and set its tag and listener before restoreToggles runs,
 * because both restoring and saving read the key from the tag. Each change also shows or hides the
 * APK storage path row according to the current network state. The clear button asks for
 * confirmation, then clears the cache and calls SettingsWriter on a worker thread before showing a
 * toast on the UI thread.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.bll.NetworkChecker;
import com.zenlalio.android.gamecenter.dialog.CustomAlertDialogBuilder;
import com.zenlalio.android.gamecenter.util.CacheCleaner;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.util.SettingsWriter;
import com.zenlalio.android.gamecenter.util.StatusBarTint;

/**
 * Acts as the one listener for all toggles and the clear button; toggles are told apart by their
 * String tag, the button by its view id.
 */
public class ActivitySetting extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private ToggleButton downloadInWifiToggle; // 仅Wi-Fi下载
	private ToggleButton autoUpdateAppToggle; // 自动更新应用
	private ToggleButton deleteApkToggle; // 删除应用安装包
	private ToggleButton loadImageToggle; // 显示图标
	private Button clearDataButton; // 清除缓存
	private ToggleButton autoUpdateToggle; // 自动更新
	private ToggleButton selfUpdateToggle; // 自身更新
	private LinearLayout apkStoragePathLayout; // APK保存位置
	private ToggleButton pushToggle;// 应用是否接受推送信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		setActionBarTitleRes(R.string.MENU_SETTING).showActionBar();

		// The tag is the preference key this toggle reads and writes; each toggle below follows
		// the same pattern.
		downloadInWifiToggle = (ToggleButton) findViewById(R.id.wifitoggle);
		downloadInWifiToggle.setTag("checkbox_downloadinwifi");
		downloadInWifiToggle.setOnCheckedChangeListener(this);

		autoUpdateAppToggle = (ToggleButton) findViewById(R.id.wifiUpdatetoggle);
		autoUpdateAppToggle.setTag("auto_update_app");
		autoUpdateAppToggle.setOnCheckedChangeListener(this);

		deleteApkToggle = (ToggleButton) findViewById(R.id.delApktoggle);
		deleteApkToggle.setTag("checkbox_delapk");
		deleteApkToggle.setOnCheckedChangeListener(this);
		loadImageToggle = (ToggleButton) findViewById(R.id.loadImagetoggle);
		loadImageToggle.setTag("checkbox_display_icons");
		loadImageToggle.setOnCheckedChangeListener(this);
		clearDataButton = (Button) findViewById(R.id.delButton);
		clearDataButton.setOnClickListener(this);
		autoUpdateToggle = (ToggleButton) findViewById(R.id.updatetoggle);
		autoUpdateToggle.setTag("auto_update");
		autoUpdateToggle.setOnCheckedChangeListener(this);
		selfUpdateToggle = (ToggleButton) findViewById(R.id.wifiSelfUpdatetoggle);
		selfUpdateToggle.setTag("self_update");
		selfUpdateToggle.setOnCheckedChangeListener(this);
		pushToggle = (ToggleButton) findViewById(R.id.pushToggle);
		pushToggle.setTag("open_push_msg");
		pushToggle.setOnCheckedChangeListener(this);

		apkStoragePathLayout = (LinearLayout) findViewById(R.id.apk_storage_path_layout);

		// Listeners are already attached, so setChecked here fires onCheckedChanged for any toggle
		// whose stored value differs from its layout state, which also saves it and updates the
		// storage path row.
		restoreToggles();
		hideActionItems();

		// The translucent status bar flag is added only from KitKat on, while the StatusBarTint
		// setup below runs on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		StatusBarTint tintManager = new StatusBarTint(this);
		tintManager.setEnabled(true);
		tintManager.setTintColor(Color.parseColor("#2e3a43"));
	}

	private void restoreToggles() {
		restoreToggle(downloadInWifiToggle);
		restoreToggle(autoUpdateAppToggle);
		restoreToggle(deleteApkToggle);
		restoreToggle(loadImageToggle);
		restoreToggle(autoUpdateToggle);
		restoreToggle(selfUpdateToggle);
		restoreToggle(pushToggle);
	}

	private void restoreToggle(ToggleButton toggle) {
		// Four keys (checkbox_delapk, self_update, auto_update_app, open_push_msg) default to on
		// when never stored, and the other three default to off; on a fresh install self_update
		// shows checked and checkbox_downloadinwifi unchecked.
		if (!String.valueOf(toggle.getTag()).equals("checkbox_delapk")
				&& !String.valueOf(toggle.getTag()).equals("self_update") 
				&& !String.valueOf(toggle.getTag()).equals("auto_update_app")
				&& !String.valueOf(toggle.getTag()).equals("open_push_msg"))
			toggle.setChecked(SettingsPrefs.getBoolean3(instance, String.valueOf(toggle.getTag()), false));
		else
			toggle.setChecked(SettingsPrefs.getBoolean3(instance, String.valueOf(toggle.getTag()), true));

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ToggleButton toggle = (ToggleButton) buttonView;
		saveToggle(toggle, isChecked);

		// 保存路径
		NetworkChecker networkChecker = NetworkChecker.getInstance(instance);
		// The storage path row is visible only while NetworkChecker reports no connection, and it
		// is re-evaluated only on toggle changes.
		if (!networkChecker.isConnected()) {
			apkStoragePathLayout.setVisibility(View.VISIBLE);
		} else {
			apkStoragePathLayout.setVisibility(View.GONE);
		}
	}

	private void saveToggle(ToggleButton toggle, boolean isChecked) {
		// Reads the stored value with default false and writes only when it differs, so a key that
		// was never set and is switched off stays unset and keeps whatever default restoreToggle
		// gives it.
		boolean value = SettingsPrefs.getBoolean3(instance, String.valueOf(toggle.getTag()), false);
		if (value != isChecked)
			SettingsPrefs.putBoolean(instance, String.valueOf(toggle.getTag()), isChecked);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delButton:
			// Nothing is cleared until the user confirms in the dialog.
			CustomAlertDialogBuilder cadb = new CustomAlertDialogBuilder(instance)
			.setTitle(getString(R.string.setting_dialog_dataclean))
			.setMessage(getString(R.string.setting_dialog_cleanConfirm))
			.setConfirmAction(new Runnable() {
				@Override
				public void run() {
					// Clearing runs off the UI thread; the toast is posted back with runOnUiThread
					// because this plain Thread has no Looper to show it from.
					new Thread() {
						@Override
						public void run() {
							CacheCleaner.getInstance(instance).clear();
							SettingsWriter.write(instance, false);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									PackageUtils.showShortToastRes(instance, R.string.data_clean_finish);
								}
							});
						}
					}.start();
				}
			});
			cadb.create().show();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session that onPause ends.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public static class SettingsPrefs {
		/**
		 * Each call opens the default SharedPreferences for the context; defValue is returned when
		 * the key was never written.
		 */
		public static boolean getBoolean3(Context context, String key, boolean defValue) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			return settings.getBoolean(key, defValue);
		}

		public static boolean putBoolean(Context context, String key, boolean value) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putBoolean(key, value);
			// commit writes synchronously and returns whether the write succeeded; the callers
			// here ignore that result.
			return editor.commit();
		}
	}
}
