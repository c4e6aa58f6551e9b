/*
 * Shows the detail of one server promotion in one of three kinds picked by detailType (0 rob a
 * code, 1 service time, 2 gift), fetches its full record from the server and lets the user grab a
 * code or gift next to the download and install controls. onCreate restores state from the saved
 * bundle or the launching intent, builds the reply and login handlers, and may report a push open
 * or query the login state. setupContent then finds the views, attaches the click listener for the
 * kind and starts the bottom bar and install button controllers. Server replies come back as
 * messages that handleResponse dispatches by request code, either binding the detail or showing a
 * dialog for a grab result.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.bll.AppDataStore;
import com.zenlalio.android.gamecenter.bll.CustomBottomManager;
import com.zenlalio.android.gamecenter.bll.InstallButtonController;
import com.zenlalio.android.gamecenter.dialog.CustomAlertDialogBuilder;
import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.KeyValue;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.DateUtils;
import com.zenlalio.android.gamecenter.util.IntentUtil;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;
import com.zenlalio.android.gamecenter.util.StringUtil;
import com.zenlalio.android.gamecenter.view.FullScreenLoadingView;
import com.zenlalio.android.gamecenter.widget.CustomBottom;
import com.zenlalio.android.gamecenter.widget.progress.CustomProgress;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.util.ArrayList;

public class FragmentServerDetail extends VpiFragment {
	/**
	 * Request codes passed with each OnlineManager call and returned in HttpRequest.errorCode;
	 * handleResponse switches on 106, 107 and 108 to tell the replies apart.
	 */
	public static final int REQUEST_DETAIL = 106;
	public static final int REQUEST_ROB = 107;
	public static final int REQUEST_GIFT = 108;
	public static final int REQUEST_CY_LOGIN = 109;
	/**
	 * Used only for the push report; handleResponse has no case for it, so that method does
	 * nothing with its reply.
	 */
	private static final int REQUEST_PUSH_INTERACTION = 303;
	private static final int REQUEST_CODE_304 = 304;
	public static final int REQUEST_CODE_1101 = 1101;
	public static final int REQUEST_CODE_1102 = 1102;
	public static final int REQUEST_CODE_1103 = 1103;

	protected TextView titleView;
	protected TextView descView;
	protected TextView contentText;
	protected TextView contentDetailText;
	protected Button actionButton;
	protected ImageView thumbnailView;
	protected ImageView detailImageView;
	protected CustomProgress installProgress;
	protected FullScreenLoadingView loadingIndicator;
	protected FrameLayout buttonLayout;

	protected CustomBottom bottomBar;
	protected CustomBottomManager bottomController;
	/**
	 * True between onResume and onPause; rob and gift replies show their dialogs only while it is
	 * set, so a reply that arrives while paused shows nothing.
	 */
	protected boolean resumed = false;
	/**
	 * Held per instance, so each detail screen keeps its own type and branch.
	 */
	protected int detailType;
	protected InstallButtonController installController;
	protected AppInfo appInfo;
	/**
	 * Read from the "isStart" extra on the serialized-AppInfo branch only; onResume uses it once
	 * and then clears it.
	 */
	protected boolean autoStart = false;
	protected boolean fromInteraction = false;
	/**
	 * Static and replaced by every onCreate, so sendMessage always reaches the most recently
	 * created instance.
	 */
	protected static Handler sharedHandler = null;
	protected String pushId;
	protected DownloadProgressObserver downloadObserver;

	public static final String EXTRA_APP = "extra_app";

	/**
	 * Registered in onResume and unregistered in onPause, so package events are handled only while
	 * the screen is in front.
	 */
	private final BroadcastReceiver packageReceiver = new ServerDetailObserverReceiver(this);

	/**
	 * Created when the fragment is constructed and shared by the controllers, the download
	 * observer and the login call.
	 */
	protected Handler uiHandler = new Handler();

	OnlineManager requestManager;

	Handler responseHandler;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		requestManager = OnlineManager.getInstance(hostActivity);
		responseHandler = new ServerDetailHandler(this);

		sharedHandler = new ServerDetailLoginHandler(this);

		Intent intent = getIntent();
		// The saved bundle wins over the intent, so a recreated screen keeps the appInfo fetched
		// from the server rather than the one the intent carried.
		if (bundle != null) {
			appInfo = (AppInfo) bundle.getSerializable(EXTRA_APP);
			detailType = bundle.getInt("type");
			fromInteraction = bundle.getBoolean("frominteraction", false);
			pushId = bundle.getString("pushid");
		} else if (intent != null) {
			// Any exception while reading extras is swallowed, so fields keep whatever was
			// assigned before it and the rest stay at their defaults.
			try {
				// A positive "_id" means the caller passed only an id and a title; for example _id
				// 5 with title "X" makes readIntentExtras build an AppInfo with id 5 and title
				// "X", and autoStart stays false.
				if (intent.getIntExtra("_id", 0) > 0) {
					detailType = intent.getIntExtra("type", 0);
					readIntentExtras();
				} else {
					appInfo = (AppInfo) IntentUtil.getSerializableExtra(intent, EXTRA_APP);
					detailType = intent.getIntExtra("type", 0);
					autoStart = intent.getBooleanExtra("isStart", false);
				}
				fromInteraction = intent.getBooleanExtra("frominteraction", false);
				pushId = intent.getStringExtra("pushid");
			} catch (Exception e) {
			}

		}

		if (detailType == 0) {
			getString(R.string.preempt_title);
		} else if (detailType == 1) {
			getString(R.string.service_time_title);
		} else if (detailType == 2) {
			getString(R.string.gifts_title);

		}

		// Created here but registered with the content resolver only in onResume.
		downloadObserver = new DownloadProgressObserver(hostActivity);
		// This reports that the screen was opened from a push, tagged with pushId; a recreation
		// does not report it again.
		if (fromInteraction && bundle == null) {
			requestManager.attachContext(hostActivity);
			requestManager.reportPush(pushId, "1", REQUEST_PUSH_INTERACTION, responseHandler);
		}
		// The flag is set by saveLoginInfo, so after a login each new screen stamps the date and
		// asks the server for the login state.
		if (PreferenceUtil.getBoolean(hostActivity, "iscylogin", false)) {

			PreferenceUtil.putString(hostActivity, "browse_activity_brief_state", DateUtils.getDateStamp());
			requestManager.requestLoginState("1", REQUEST_CY_LOGIN, responseHandler);
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(GameCenterConstants.ACTION_NOTI_REPORT_DOWNLOAD);

		// Unlike packageReceiver, this receiver stays registered from onCreate until onDestroy.
		hostActivity.registerReceiver(actionReceiver, intentFilter);
	}

	/**
	 * Asks for the full promotion record by promotionId, which must parse as an integer; the reply
	 * arrives as REQUEST_DETAIL. With no appInfo no request is sent.
	 */
	protected void loadDetail() {
		if (appInfo != null) {
			requestManager.requestPromotion(1, Integer.valueOf(appInfo.promotionId), REQUEST_DETAIL, responseHandler);
			loadingIndicator = (FullScreenLoadingView) contentView.findViewById(R.id.loading_indicator);
			// 0 is View.VISIBLE; the indicator stays up until a non-empty detail reply hides it.
			loadingIndicator.setVisibility(0);
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.promotion_robdetail, null);
	}

	@Override
	protected void setupContent(Bundle savedInstanceState) {
		// loadDetail runs before the other lookups because it finds the loading indicator on its
		// own.
		loadDetail();

		buttonLayout = (FrameLayout) contentView.findViewById(R.id.buttonLayout);
		installProgress = (CustomProgress) contentView.findViewById(R.id.install_btn);
		thumbnailView = (ImageView) contentView.findViewById(R.id.thumbnail);
		actionButton = (Button) contentView.findViewById(R.id.imageButton);
		detailImageView = (ImageView) contentView.findViewById(R.id.imageDetail);
		titleView = (TextView) contentView.findViewById(R.id.title);
		descView = (TextView) contentView.findViewById(R.id.desc);
		contentText = (TextView) contentView.findViewById(R.id.content);
		contentDetailText = (TextView) contentView.findViewById(R.id.contentDetail);
		bottomBar = (CustomBottom) contentView.findViewById(R.id.customBottom);

		// The button is enabled from the remaining count; for example robRemainCount "3" enables
		// it, while "0" or "" disables it and relabels it. The gift branch disables without
		// relabeling.
		if (detailType == 0) {
			if (appInfo != null) {
				if (appInfo.robRemainCount != null && !appInfo.robRemainCount.equals("") && Integer.parseInt(appInfo.robRemainCount) > 0) {
					actionButton.setEnabled(true);
				} else {
					actionButton.setEnabled(false);
					actionButton.setText(getString(R.string.robbed_all));
					buttonLayout.setEnabled(false);
				}
			}
			buttonLayout.setOnClickListener(new ServerDetailBuyClickListener(FragmentServerDetail.this));
		} else if (detailType == 1) {
			buttonLayout.setOnClickListener(new ServerDetailAppClickListener(FragmentServerDetail.this));
		} else if (detailType == 2) {
			if (appInfo != null) {
				if (appInfo.giftRemainCount != null && !appInfo.giftRemainCount.equals("") && Integer.parseInt(appInfo.giftRemainCount) > 0) {
					actionButton.setEnabled(true);
				} else {
					actionButton.setEnabled(false);
					buttonLayout.setEnabled(false);
				}
			}
			buttonLayout.setOnClickListener(new FragmentServerDetailLoginListener(FragmentServerDetail.this));
		}

		// Both controllers get appInfo as it stands now, which may still be the intent's copy; the
		// download observer calls startTimer and refresh on them again on every change, so they
		// must exist before onResume.
		bottomController = new CustomBottomManager(hostActivity, bottomBar, appInfo, uiHandler);
		bottomController.startTimer();

		installController = new InstallButtonController(hostActivity, installProgress, appInfo, uiHandler);
		installController.refresh();
	}

	/**
	 * This writes into appInfo, which the "_id" branch never assigns, so appInfo is created here
	 * when it is still null.
	 */
	private void readIntentExtras() {
		if (appInfo == null) {
			appInfo = new AppInfo();
		}
		// Reads "_id" again from the intent rather than receiving it from onCreate.
		int id = getIntent().getIntExtra("_id", 0);
		appInfo.id = id;
		String title = getIntent().getStringExtra("title");
		appInfo.title = title;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Undoes the observer registration made in onResume.
		if (downloadObserver != null) {
			downloadObserver.unregister();
		}

		if (packageReceiver != null) {
			hostActivity.unregisterReceiver(packageReceiver);
		}
		resumed = false;

		// Closes the analytics session that onResume opened.
		MobclickAgent.onPause(hostActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// With notifyForDescendants true, a change on any row under CONTENT_URI triggers the
		// observer; the direct onChange call then syncs the controls with the current download
		// state at once.
		hostActivity.getContentResolver().registerContentObserver(DownloadsContract.CONTENT_URI, true, downloadObserver);
		downloadObserver.onChange(true);

		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addAction(GameCenterConstants.ACTION_PACKAGE_STATUS_CHANGED);
		filter.addDataScheme("package");
		hostActivity.registerReceiver(packageReceiver, filter);

		resumed = true;

		// The auto grab runs only after the receivers are registered and resumed is true, so its
		// result dialog can show.
		if (autoStart && appInfo != null) {
			rob(appInfo.pid, appInfo.packageName);
			autoStart = false;
		}

		MobclickAgent.onResume(hostActivity);

	}

	protected void loginZalrelor() {
		// The login result is delivered to UacLoginResultListener, with uiHandler given for the
		// callback.
		Zalrelor2 zalrelor = Zalrelor2.get(hostActivity, "YOUR_APP_ID", "YOUR_APP_KEY");
		Bundle params = new Bundle();
		zalrelor.login(hostActivity, params, uiHandler, new UacLoginResultListener(FragmentServerDetail.this));
	}

	/**
	 * A field initializer, so it already exists when onCreate registers it for
	 * ACTION_NOTI_REPORT_DOWNLOAD.
	 */
	private BroadcastReceiver actionReceiver = new ServerDetailLoginReceiver(this);

	/**
	 * Static so other classes can post without a fragment reference; it needs at least one
	 * onCreate to have run, since sharedHandler starts as null.
	 */
	static void sendMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		sharedHandler.sendMessage(msg);
	}

	/**
	 * Setting iscylogin makes every later onCreate request the login state.
	 */
	final void saveLoginInfo(String openId, String userid, String username) {
		PreferenceUtil.putString(hostActivity, "openId", openId);
		PreferenceUtil.putString(hostActivity, "usercyId", userid);
		PreferenceUtil.putBoolean(hostActivity, "iscylogin", true);
	}

	/**
	 * Type 0 asks for a code and type 1 (in grabGift) for a gift; the indicator stays visible
	 * until handleResponse gets the matching reply.
	 */
	protected void rob(String pid, String pname) {
		requestManager.requestRob(0, pid, REQUEST_ROB, responseHandler);
		loadingIndicator.setLoadingText("抢号中");
		loadingIndicator.setVisibility(0);
	}

	public void grabGift(String pid, String pname) {
		requestManager.requestRob(1, pid, REQUEST_GIFT, responseHandler);
		loadingIndicator.setLoadingText("抢礼包中");
		loadingIndicator.setVisibility(0);
	}

	/**
	 * The thumbnail uses rounded corners of radius 20, while the detail image is shown without a
	 * displayer; both show a placeholder while loading and cache in memory and on disc.
	 */
	private void bindAppInfo(AppInfo appInfo) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20))
				.showImageOnLoading(R.drawable.main_gallery_item_bg).considerExifParams(true).build();
		ImageLoader.getInstance().displayImage(appInfo.iconUrl, thumbnailView, options, null);
		// The server sends line breaks as a literal "\n" sequence
		if (detailType == 0) {
			titleView.setText(appInfo.robTitle);
			// Uses the field rather than the parameter; from handleResponse they are the same
			// object. The remaining count fills the format argument.
			descView.setText(hostActivity.getString(R.string.gift_desc, this.appInfo.robRemainCount));
			// The Java literal is the regex \\n, which matches one backslash followed by n; for
			// example "a\nb" as sent becomes two lines "a" and "b".
			String text = appInfo.robContent.replaceAll("\\\\n", "\n");
			contentDetailText.setText(text);
			DisplayImageOptions options1 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).showImageOnLoading(R.drawable.main_gallery_item_bg).considerExifParams(true).build();
			ImageLoader.getInstance().displayImage(appInfo.robImageUrl, detailImageView, options1, null);
		} else if (detailType == 1) {
			titleView.setText(appInfo.serviceTitle);
			descView.setText(StringUtil.formatText(appInfo.serviceTime));
			String text = appInfo.serviceContent.replaceAll("\\\\n", "\n");
			contentDetailText.setText(text);
			DisplayImageOptions options1 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).showImageOnLoading(R.drawable.main_gallery_item_bg).considerExifParams(true).build();
			ImageLoader.getInstance().displayImage(appInfo.serviceImageUrl, detailImageView, options1, null);

		} else if (detailType == 2) {
			titleView.setText(appInfo.giftTitle);
			descView.setText(StringUtil.formatText(appInfo.giftTime));
			String text =appInfo.giftContent.replaceAll("\\\\n", "\n");
			contentDetailText.setText(text);
			DisplayImageOptions options1 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).showImageOnLoading(R.drawable.main_gallery_item_bg).considerExifParams(true).build();
			ImageLoader.getInstance().displayImage(appInfo.giftImageUrl, detailImageView, options1, null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		hostActivity.unregisterReceiver(actionReceiver);
	}

	protected void handleMessage(Message msg) {

	}

	/**
	 * errorCode carries the request code, and result holds the reply XML as a string.
	 */
	protected void handleResponse(Message msg) {
		HttpManager.HttpRequest r = (HttpManager.HttpRequest) msg.obj;
		switch (r.errorCode) {
		case REQUEST_DETAIL:
			// Only the first parsed entry is used; it replaces appInfo, and 8 (View.GONE) hides
			// the indicator only when something was parsed.
			ArrayList<AppInfo> apps = XmlParser.parseServerApps((String) r.result, hostActivity);
			if (apps != null && apps.size() > 0) {
				appInfo = apps.get(0);
				bindAppInfo(appInfo);
				loadingIndicator.setVisibility(8);

			}
			break;
		case REQUEST_ROB:
			if (resumed) {
				loadingIndicator.setVisibility(8);

				final KeyValue account = XmlParser.parseAccount((String) r.result);
				if (account != null) {
					// "0" means the grab failed and "1" means this user already grabbed; any other
					// value is the code itself, for example "ABC123" is shown after the rob_no
					// text and the confirm button copies it.
					if (account.value.equals("0")) {
						new CustomAlertDialogBuilder(hostActivity).setTitle(hostActivity.getString(R.string.warm_warning)).setMessage(hostActivity.getString(R.string.rob_failure)).hideCancelButton()
								.setConfirmAction(new Runnable() {
									@Override
									public void run() {
									}
								}).create().show();
					} else if (account.value.equals("1")) {
						new CustomAlertDialogBuilder(hostActivity).setTitle(hostActivity.getString(R.string.warm_warning)).setMessage(hostActivity.getString(R.string.second_rob)).hideCancelButton()
								.setConfirmAction(new Runnable() {
									@Override
									public void run() {
									}
								}).create().show();
					} else {
						new CustomAlertDialogBuilder(hostActivity).setTitle(hostActivity.getString(R.string.warm_warning)).setMessage(hostActivity.getString(R.string.rob_no) + account.value).setConfirmText(hostActivity.getString(R.string.copy))
								.setConfirmAction(new Runnable() {
									@Override
									public void run() {
										try {
											// The copied text is trimmed; an exception is
											// swallowed, so no toast shows then. Duration 0 is
											// Toast.LENGTH_SHORT.
											copyToClipboard(account.value);
											Toast.makeText(hostActivity.getApplicationContext(), hostActivity.getString(R.string.copy_success), 0).show();
										} catch (Exception e) {
										}
									}
								}).setDismissAction(new Runnable() {
									@Override
									public void run() {
									}
								}).create().show();
					}
				}
			}
			break;
		case REQUEST_GIFT:
			// The same outcomes as the rob case, with gift strings for failure and for the code
			// message.
			if (resumed) {
				loadingIndicator.setVisibility(8);

				final KeyValue account = XmlParser.parseAccount((String) r.result);
				if (account != null) {
					if (account.value.equals("0")) {
						new CustomAlertDialogBuilder(hostActivity).setTitle(hostActivity.getString(R.string.warm_warning)).setMessage(hostActivity.getString(R.string.gift_failure)).hideCancelButton()
								.setConfirmAction(new Runnable() {
									@Override
									public void run() {
									}
								}).create().show();
					} else if (account.value.equals("1")) {
						new CustomAlertDialogBuilder(hostActivity).setTitle(hostActivity.getString(R.string.warm_warning)).setMessage(hostActivity.getString(R.string.second_rob)).hideCancelButton()
								.setConfirmAction(new Runnable() {
									@Override
									public void run() {
									}
								}).create().show();
					} else {
						new CustomAlertDialogBuilder(hostActivity).setTitle(hostActivity.getString(R.string.warm_warning)).setMessage(hostActivity.getString(R.string.gift_no) + account.value)
								.setConfirmText(hostActivity.getString(R.string.copy)).setConfirmAction(new Runnable() {
									@Override
									public void run() {
										try {
											copyToClipboard(account.value);
											Toast.makeText(hostActivity.getApplicationContext(), hostActivity.getString(R.string.copy_success), 0).show();
										} catch (Exception e) {
										}
									}
								}).setDismissAction(new Runnable() {
									@Override
									public void run() {
									}
								}).create().show();

					}
				}
			}
			break;
		}
	}

	/**
	 * The lint suppression covers the newer clipboard class, which this method uses only on API 11
	 * and later.
	 */
	@SuppressLint("NewApi")
	final void copyToClipboard(String text) {
		// Devices before API 11 only offer the text clipboard API
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipb = (android.text.ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipb.setText(text.trim());
		} else {
			android.content.ClipboardManager clipb = (android.content.ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipb.setText(text.trim());
		}

	}

	/**
	 * Scans every installed app without stopping early and returns false when the list is null;
	 * the loop variable hides the appInfo field.
	 */
	public boolean hasInstalledPackage(String packageName) {
		boolean hasInstalledPackage = false;
		ArrayList<AppInfo> appInfoLists = AppDataStore.getInstalledApps(hostActivity);
		if (appInfoLists != null) {
			for (AppInfo appInfo : appInfoLists) {
				if (appInfo.packageName.equals(packageName)) {
					hasInstalledPackage = true;
				}
			}
		}
		return hasInstalledPackage;
	}

	/**
	 * Its Handler is made on the thread that constructs it, and each change is posted to uiHandler
	 * so the controller updates run through that handler.
	 */
	class DownloadProgressObserver extends ContentObserver {

		int changeCount;
		private final Context context;

		public DownloadProgressObserver(Context context) {
			super(new Handler());
			this.context = context;
		}

		/**
		 * Private, but still callable from the outer fragment in onPause because nested classes
		 * share access.
		 */
		private void unregister() {
			context.getContentResolver().unregisterContentObserver(DownloadProgressObserver.this);
		}

		@Override
		public void onChange(boolean selfChange) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					bottomController.startTimer();
					installController.refresh();
				}
			});
		}
	}

	/**
	 * Writes the four keys the bundle branch of onCreate reads; autoStart is not saved, so a
	 * recreated screen does not grab automatically.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(EXTRA_APP, appInfo);
		outState.putInt("type", detailType);
		outState.putBoolean("frominteraction", fromInteraction);
		outState.putString("pushid", pushId);
	}
}
