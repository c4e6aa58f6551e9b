/*
 * Shows one promotion for an app (number grab, service time or gift, chosen by pageType 0, 1 or 2)
 * and lets the user claim a number or gift code. onCreate rebuilds app and pageType from saved
 * state or the launching intent, fills the views and may report a push or ask for login state;
 * loginReceiver stays registered until onDestroy. onResume registers the download ContentObserver
 * and package receiver, which onPause removes again, and starts a queued rob request once the page
 * is visible. Every server call goes through httpManager with responseHandler, and handleMessage
 * dispatches the results by request code to fill the views or open result dialogs.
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
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.bll.AppDataStore;
import com.zenlalio.android.gamecenter.bll.CustomBottomManager;
import com.zenlalio.android.gamecenter.bll.InstallButtonController;
import com.zenlalio.android.gamecenter.dialog.CustomAlertDialogBuilder;
import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.GameCenterConstants;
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

public abstract class FragmentRobDetail extends VpiFragment
{
	  /**
	   * Registered only while resumed; each change notification restarts the bottom timer and
	   * refreshes the install button.
	   */
	  protected DownloadProgressObserver observer;
	  /**
	   * Set from the intent's "isStart" extra and consumed in onResume, so a rob-number request
	   * fires once, only after the page is visible. It is not saved in onSaveInstanceState, so a
	   * restored fragment does not start it again.
	   */
	  protected boolean pendingStart = false;
	  protected FrameLayout contentContainer;
	  protected InstallButtonController downloader;
	  protected Button actionButton;
	  protected ImageView appIcon;
	  protected ImageView bannerImage;
	  protected TextView titleView;
	  protected TextView subtitleView;
	  protected TextView statusView;
	  protected TextView descriptionView;
	  protected CustomProgress progressBar;
	  protected FullScreenLoadingView loadingView5;
	  /**
	   * True between onResume and onPause; rob results are shown only while it holds, otherwise
	   * they are dropped and the loading view stays visible.
	   */
	  protected boolean resumed = false;
	  /**
	   * Set when the page was opened from a push; cleared right after the push is reported so a
	   * saved and restored state does not report it again.
	   */
	  protected boolean fromInteraction = false;
	  protected Handler handler = new Handler();
	  protected int pageType;
	  protected String pushId;
	  protected AppInfo app;
	  /**
	   * Static and replaced by each onCreate, so sendToMainHandler reaches only the most recently
	   * created fragment.
	   */
	  protected static Handler mainHandler = null;
	  OnlineManager httpManager;
	  
	  Handler responseHandler;
	  private static final int REQUEST_ROB_INFO = 303;
	  private static final int REQUEST_GIFT_INFO = 304;
	  
	  protected CustomBottom bottomBar;
	  protected CustomBottomManager appManager;
	  class DownloadProgressObserver extends ContentObserver{
	    private final Context context;
	    int id;
	    
	    public DownloadProgressObserver(Context context)
	    {
	      // The Handler is built on the constructing thread's looper, so onChange is delivered on
	      // that thread.
	      super(new Handler());
	      this.context = context;
	    }	    
		    
	    private void unregisterObserver() {
	      this.context.getContentResolver().unregisterContentObserver(this);
	    }
	    
	    @Override
	    public void onChange(boolean selfChange) {
	      // Posting to the fragment's handler runs the timer and button refresh on the thread that
	      // created the fragment, whatever thread delivered the change.
	      handler.post(new Runnable()
	      {
	        public void run()
	        {
	        	appManager.startTimer();
	        	downloader.refresh();
	        }
	      });
	    }
	  };  
	  
	  
	  public static final String EXTRA_APP = "extra_app";

	  public static final int REQUEST_APP_DETAIL = 106;
	  public static final int REQUEST_ROB_NUMBER = 107;
	  public static final int REQUEST_ROB_GIFT = 108;
	  public static final int REQUEST_LOGIN_STATE = 109;
	  public static final int MSG_LOGIN_SUCCESS = 1101;
	  public static final int MSG_LOGIN_ERROR = 1102;
	  public static final int MSG_LOGIN_CANCEL = 1103;
	  
	  /**
	   * Builds a message with the given what and obj and sends it to the shared mainHandler;
	   * mainHandler is null until some instance's onCreate has run, so this must be called after
	   * that.
	   */
	  static void sendToMainHandler(int what, Object obj) {
		  Message msg = new Message();
		  msg.what = what;
		  msg.obj = obj;
		  mainHandler.sendMessage(msg);
	  }
	  
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Handlers are created before the intent is read because the push report and login-state
	    // request below send their replies to responseHandler.
	    httpManager = OnlineManager.getInstance(hostActivity);
	    responseHandler = new RobDetailHandler(this);
	    mainHandler = new RobDetailLoginHandler(this);
	    Intent intent = getIntent();
	    // A saved state takes precedence over the intent, so a recreated fragment keeps the app
	    // and page type it had.
	    if(savedInstanceState != null){
	    	app = (AppInfo) savedInstanceState.getSerializable(EXTRA_APP);
	    	pageType = savedInstanceState.getInt("type");
	    	fromInteraction = savedInstanceState.getBoolean("frominteraction", false);
	    	pushId = savedInstanceState.getString("pushid");
	    }
	    else{
	    	if(intent != null){
	          try{
		          // A positive "_id" extra means the caller passed only an id and title, so a
		          // minimal AppInfo is built; otherwise a whole serialized AppInfo is expected
		          // under EXTRA_APP.
		          if(intent.getIntExtra("_id",0) > 0){
		        	  pageType = intent.getIntExtra("type", 0);
		        	  loadAppFromIntent();
		          }
		          else{
			    	  app = (AppInfo) IntentUtil.getSerializableExtra(intent, EXTRA_APP);
			    	  pageType = intent.getIntExtra("type", 0);
			          pendingStart = intent.getBooleanExtra("isStart", false);
		          }
			    	fromInteraction = intent.getBooleanExtra("frominteraction", false);
			    	pushId = intent.getStringExtra("pushid");
	          }
			catch(Exception e)
			  {
			  }
	    	}
	    }
	    
	      String title = "";
		  if(pageType == 0)
		      title = getString(R.string.preempt_title);
		  else if(pageType == 1)
			  title = getString(R.string.service_time_title);
		  else if(pageType == 2)
			  title = getString(R.string.gifts_title);
		  initListView();
		  // Views are filled only when an app was found; with a minimal AppInfo from
		  // loadAppFromIntent the type-specific text fields may be null.
		  if (app != null)
			  showAppDetail(app);
	    observer = new DownloadProgressObserver(this.hostActivity);
	    if(fromInteraction){
		    httpManager.attachContext(this.hostActivity);
			httpManager.reportPush(pushId, "1", REQUEST_ROB_INFO, responseHandler);
			fromInteraction = false;
		}
	    // The "iscylogin" flag written by saveLoginInfo marks a signed-in user; the current date
	    // stamp is stored before the login state is requested.
	    if(PreferenceUtil.getBoolean((Context) this.hostActivity, "iscylogin", false)){
	    	PreferenceUtil.putString(this.hostActivity, "browse_activity_brief_state", DateUtils.getDateStamp());
	    	httpManager.requestLoginState("1", REQUEST_LOGIN_STATE, responseHandler);
	    }
	    IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction(GameCenterConstants.ACTION_NOTI_REPORT_DOWNLOAD);
	    hostActivity.registerReceiver(loginReceiver, loginFilter);		
	  }

	  /**
	   * Asks the server for promotion details; pageType 0 sends the preempt id and 1 the
	   * service-time id, parsed as integers (preemptId "42" gives requestPromotion(0, 42, ...)),
	   * while pageType 2 sends nothing. The reply arrives as REQUEST_APP_DETAIL in handleMessage.
	   */
	  protected void requestAppDetail() {
		    if (app != null) {
			  if(pageType == 0){
      	       httpManager.requestPromotion(0, Integer.valueOf(app.preemptId).intValue(), REQUEST_APP_DETAIL, responseHandler);
			  }
			  else if(pageType == 1){
		       	 httpManager.requestPromotion(1, Integer.valueOf(app.serviceTimeId).intValue(), REQUEST_APP_DETAIL, responseHandler);
			  }
		    }
		  }
	  
	  /**
	   * Fills only id and title, so fields that showAppDetail reads for each page type stay unset
	   * until a server reply arrives.
	   */
	  private void loadAppFromIntent(){
		  int id = getIntent().getIntExtra("_id", 0);
		  app = new AppInfo();
		  app.id = id;
		  app.title = getIntent().getStringExtra("title");
	  }
	  
	  @Override
	  public void onPause()
	  {
	    super.onPause();
	    // Undoes the registrations made in onResume; the two lifecycle methods must stay paired,
	    // or the receiver is left registered or removed twice.
	    if (observer != null)
	    	observer.unregisterObserver();
	    if (packageReceiver != null)
	      hostActivity.unregisterReceiver(packageReceiver);
	    resumed = false;
	    MobclickAgent.onPause(hostActivity);
	  }

	  @Override
	  public void onResume()
	  {
	    super.onResume();
	    // Watches the downloads provider and its descendant URIs; the immediate onChange call
	    // syncs the button and timer without waiting for the first change.
	    hostActivity.getContentResolver().registerContentObserver(DownloadsContract.CONTENT_URI, true, observer);
	    observer.onChange(true);
	    IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
	    filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
	    filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
	    filter.addAction(GameCenterConstants.ACTION_PACKAGE_STATUS_CHANGED);
	    // Package broadcasts carry a "package:" data URI, so without this scheme the filter would
	    // not match them.
	    filter.addDataScheme("package");
	    hostActivity.registerReceiver(packageReceiver, filter);
	    resumed = true;
	    // The queued request is sent here rather than in onCreate, so that the loading view and
	    // result dialogs appear on a visible page.
	    if(pendingStart && app != null){
	    	startRobNumber(app.robId, app.packageName);
	    	pendingStart = false;
	    }
	    MobclickAgent.onResume(hostActivity);
	  }
	  
	  /**
	   * Starts the Zalrelor2 login with empty params; its callbacks run through the fragment's
	   * handler and a RobDetailUacListener bound to this fragment.
	   */
	  protected void loginZalrelor(){
		  Zalrelor2 cc = Zalrelor2.get(hostActivity, "YOUR_ZALRELOR_APP_ID",
					"YOUR_ZALRELOR_APP_KEY");
		  Bundle params = new Bundle();
	      cc.login(this.hostActivity, params, handler, new RobDetailUacListener(this));	      		   
	  }
	  
	  /**
	   * Stores the two ids and sets the "iscylogin" flag that onCreate reads to decide on a
	   * login-state request.
	   */
	  final void saveLoginInfo(String openId, String usercyId, String account){
		  PreferenceUtil.putString(this.hostActivity, "openId", openId);
		  PreferenceUtil.putString(this.hostActivity, "usercyId", usercyId);
		  PreferenceUtil.putBoolean((Context) this.hostActivity, "iscylogin", true);		  
	  }
	  
	  /**
	   * Sends rob request type 0 with the given id and shows the loading overlay, which
	   * handleMessage hides when the REQUEST_ROB_NUMBER reply arrives while the page is resumed.
	   */
	  protected void startRobNumber(String bottomIndex, String pkg){
		  httpManager.requestRob(0, bottomIndex, REQUEST_ROB_NUMBER, responseHandler);
		  loadingView5.setLoadingText("抢号中");
		  loadingView5.setVisibility(View.VISIBLE);
	  }
	  /**
	   * Same flow as startRobNumber but with request type 1 and the REQUEST_ROB_GIFT code, so the
	   * reply goes to the gift branch of handleMessage.
	   */
	  public void startRobGift(String bottomIndex, String pkg){
		  httpManager.requestRob(1, bottomIndex, REQUEST_ROB_GIFT, responseHandler);
		  loadingView5.setLoadingText("抢礼包中");
		  loadingView5.setVisibility(View.VISIBLE);
	  }
	  
	  private void showAppDetail(AppInfo appDetail)
	  {
		// The icon is drawn with corners rounded by 20 pixels and cached in memory and on disk;
		// the placeholder drawable shows while it loads.
		ImageLoader.getInstance().displayImage(appDetail.iconUrl, appIcon, new DisplayImageOptions.Builder()
	      .cacheInMemory(true)
	      .cacheOnDisc(true)
	      .displayer(new RoundedBitmapDisplayer(20))
	      .showImageOnLoading(R.drawable.main_gallery_item_bg).considerExifParams(true).build(), null);
	    
	    
	    String contentDesc = "";
	    if(pageType == 0){
	      titleView.setText(appDetail.preemptTitle);
	      subtitleView.setText(hostActivity.getString(R.string.gift_desc, app.preemptGift));
	      // The regex matches a literal backslash followed by n, so text holding the two
	      // characters \ and n is turned into a real line break.
	      contentDesc = appDetail.preemptContent.replaceAll("\\\\n", "\n");
	      descriptionView.setText(contentDesc);
	      ImageLoader.getInstance().displayImage(appDetail.preemptImageUrl, bannerImage, new DisplayImageOptions.Builder()
			        .cacheInMemory(true)
			        .cacheOnDisc(true)
			        .showImageOnLoading(R.drawable.main_gallery_item_bg).considerExifParams(true).build(), null);
	    }
	    else if(pageType == 1){
		  titleView.setText(appDetail.serviceTimeTitle);		  
		  subtitleView.setText(StringUtil.formatText(appDetail.serviceTimeSubtitle));
		  contentDesc = appDetail.serviceTimeContent.replaceAll("\\\\n", "\n");
		  descriptionView.setText(contentDesc);
		  ImageLoader.getInstance().displayImage(appDetail.serviceTimeImageUrl, bannerImage, new DisplayImageOptions.Builder()
	                .cacheInMemory(true)
	                .cacheOnDisc(true)
	                .showImageOnLoading(R.drawable.main_gallery_item_bg).considerExifParams(true).build(), null);
	    }
	    else if(pageType == 2){
	      titleView.setText(appDetail.giftTitle);
	      subtitleView.setText(StringUtil.formatText(appDetail.giftSubtitle));
	      contentDesc = appDetail.giftContent.replaceAll("\\\\n", "\n");
	      descriptionView.setText(contentDesc);
	      ImageLoader.getInstance().displayImage(appDetail.giftImageUrl, bannerImage, new DisplayImageOptions.Builder()
	                .cacheInMemory(true)
	                .cacheOnDisc(true)
	                .showImageOnLoading(R.drawable.main_gallery_item_bg).considerExifParams(true).build(), null);
	    }
	  }
	  
	  /**
	   * Only the first list entry is used; its icon URL feeds both the icon and the banner, and an
	   * empty or null list leaves the views unchanged.
	   */
	  private void showAppList(ArrayList<AppInfo> apps){
		  if(apps != null && apps.size() > 0){
			  AppInfo tempApp = apps.get(0);
			  ImageLoader.getInstance().displayImage(tempApp.iconUrl, appIcon, new DisplayImageOptions.Builder()
		      .cacheInMemory(true)
		      .cacheOnDisc(true)
		      .displayer(new RoundedBitmapDisplayer(20))
		      .showImageOnLoading(R.drawable.main_gallery_item_bg).considerExifParams(true).build(), null);
			  ImageLoader.getInstance().displayImage(tempApp.iconUrl, bannerImage, new DisplayImageOptions.Builder()
			                  .cacheInMemory(true)
			                  .cacheOnDisc(true)
			                  .showImageOnLoading(R.drawable.main_gallery_item_bg).considerExifParams(true).build(), null);
			  // This plain title is overwritten below by the type-specific title for pageType 0, 1
			  // or 2, so it remains only for other values.
			  titleView.setText(tempApp.title);
		      if(pageType == 0){
			      titleView.setText(tempApp.preemptTitle);
			      subtitleView.setText(tempApp.preemptSubtitle);
			      // A null content field leaves the previous description in place; unlike
			      // showAppDetail, no escaped newlines are converted, only outer whitespace is
			      // trimmed.
			      if(tempApp != null && tempApp.preemptContent != null)
			         descriptionView.setText(tempApp.preemptContent.trim());
		      }
		     else if(pageType == 1){
		    	  titleView.setText(tempApp.serviceTimeTitle);
			      subtitleView.setText(tempApp.serviceTimeSubtitle);
			      if(tempApp != null && tempApp.serviceTimeContent != null)
			          descriptionView.setText(tempApp.serviceTimeContent.trim());
		     }
		     else if(pageType == 2){
		    	  titleView.setText(tempApp.giftTitle);
			      subtitleView.setText(tempApp.giftSubtitle);
			      if(tempApp != null && tempApp.giftContent != null)
			         descriptionView.setText(tempApp.giftContent.trim());
		     }
		  }
	  }
	  
	  @Override
	  public void onDestroy() {
	    super.onDestroy();
	    hostActivity.unregisterReceiver(loginReceiver);
	  }
	  
	  private BroadcastReceiver loginReceiver = new RobDetailLoginReceiver(this);
	  
	  protected void onPreemptMessage(Message msg){}
	  protected void handleMessage(Message msg){
		    // The reply's errorCode holds the request code passed when the call was made, which
		    // selects the branch below.
		    HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;
		    switch (request.errorCode) {
		    case REQUEST_APP_DETAIL:
		      ArrayList<AppInfo> list = XmlParser.parseAppList((String) request.result, hostActivity);
		      if (list != null)
		    	 showAppList(list);		    	 
		      break;
		    case REQUEST_ROB_NUMBER:
		    	if(resumed){
		    	  loadingView5.setVisibility(View.GONE);
			      // The parsed value carries the outcome: "0" means failure, "1" means a second
			      // attempt, and any other value is the claimed number, shown with a copy button.
			      final KeyValue robResult = XmlParser.parseAccount((String)request.result);
			      // A null parse result only hides the loading view and shows no dialog.
			      if(robResult != null){
			        if(robResult.value.equals("0")){
			    	  new CustomAlertDialogBuilder(hostActivity)
			    	  .setTitle(hostActivity.getString(R.string.warm_warning))
			          .setMessage(hostActivity.getString(R.string.rob_failure))
			          .hideCancelButton()
			          .setConfirmAction(new Runnable() {
			        	  @Override
			              public void run() {
			              }
			          }).create().show();			      
			        }
			        else if(robResult.value.equals("1")){
				      new CustomAlertDialogBuilder(hostActivity)
				      .setTitle(hostActivity.getString(R.string.warm_warning))
				      .setMessage(hostActivity.getString(R.string.second_rob)).hideCancelButton()
				      .setConfirmAction(new Runnable() {
				      	  @Override
				          public void run() {
				          }
				      }).create().show();					      
			        }
			        else{		        
				      new CustomAlertDialogBuilder(hostActivity)
				      .setTitle(hostActivity.getString(R.string.warm_warning))
				      .setMessage(hostActivity.getString(R.string.rob_no) + robResult.value)
				      .setConfirmText(hostActivity.getString(R.string.copy))
				      .setConfirmAction(new Runnable() {
				        @Override
				        public void run() { 
				          try{
						      // Copy errors are swallowed, so the success toast appears only when
						      // copying did not throw.
						      copyToClipboard(robResult.value);
						      Toast.makeText(hostActivity.getApplicationContext(), hostActivity.getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
						  }catch(Exception e){
					 	  }
				        }
				      }).setDismissAction(new Runnable () {
			                @Override
			                public void run() {
			                  /* Do nothing... */
			                }}).create().show();
			        }
		          }
		    	}
		      break;
		    // Mirrors the number branch with gift texts; "1" reuses the same second-attempt
		    // message.
		    case REQUEST_ROB_GIFT:
		    	if(resumed){
		    	  loadingView5.setVisibility(View.GONE);
			      final KeyValue robGiftResult = XmlParser.parseAccount((String)request.result);
			      if(robGiftResult != null){
			        if(robGiftResult.value.equals("0")){
			    	  new CustomAlertDialogBuilder(hostActivity)
			    	  .setTitle(hostActivity.getString(R.string.warm_warning))
			          .setMessage(hostActivity.getString(R.string.gift_failure))
			          .hideCancelButton()
			          .setConfirmAction(new Runnable() {
			        	  @Override
			              public void run() {
			              }
			          }).create().show();			      
			        }
			        else if(robGiftResult.value.equals("1")){
				      new CustomAlertDialogBuilder(hostActivity)
				      .setTitle(hostActivity.getString(R.string.warm_warning))
				      .setMessage(hostActivity.getString(R.string.second_rob)).hideCancelButton()
				      .setConfirmAction(new Runnable() {
				      	  @Override
				          public void run() {
				          }
				      }).create().show();					      
			        }
			        else{		        
				      new CustomAlertDialogBuilder(hostActivity)
				      .setTitle(hostActivity.getString(R.string.warm_warning))
				      .setMessage(hostActivity.getString(R.string.gift_no) + robGiftResult.value)
				      .setConfirmText(hostActivity.getString(R.string.copy))
				      .setConfirmAction(new Runnable() {
				        @Override
				        public void run() { 
				          try{
						      copyToClipboard(robGiftResult.value);
						      Toast.makeText(hostActivity.getApplicationContext(), hostActivity.getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
						  }catch(Exception e){
					 	  }
				        }
				      }).setDismissAction(new Runnable () {
			                @Override
			                public void run() {
			                  /* Do nothing... */
			                }}).create().show();
			        }
		          }
		    	}
		      break;
		    default:
		        break;
		    }			  
	  }
	  
	  @SuppressLint("NewApi")
	  final void copyToClipboard(String content){
		// API levels below 11 only offer the legacy android.text ClipboardManager; both branches
		// store the trimmed text.
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion < 11) {
			android.text.ClipboardManager clipBoard = (android.text.ClipboardManager) hostActivity
					.getSystemService(hostActivity.CLIPBOARD_SERVICE);
			clipBoard.setText(content.trim());

		} else {
			android.content.ClipboardManager clipBoard = (android.content.ClipboardManager) hostActivity
					.getSystemService(hostActivity.CLIPBOARD_SERVICE);
			clipBoard.setText(content.trim());
		}		  
	  }

	  /**
	   * Scans every installed app and returns true if any package name equals pack; it does not
	   * stop at the first match.
	   */
	  public boolean isAppInList(String pack)
	  {
	    boolean result = false;
	    ArrayList<AppInfo> appList = AppDataStore.getInstalledApps(hostActivity);
	    if (appList != null) {
	      for (AppInfo item : appList) {
	        if (item.packageName.equals(pack)) {
	          result = true;
	        }
	      }
	    }
	    return result;
	  }	  
	  
	  private final BroadcastReceiver packageReceiver = new RobDetailObserverReceiver(this);

	  @Override
	  public void onSaveInstanceState(Bundle outState)
	  {
	    super.onSaveInstanceState(outState);
	    // These keys match the ones read back in onCreate; pendingStart is not saved, so a
	    // restored fragment never starts a rob request on its own.
	    outState.putSerializable(EXTRA_APP, app);
	    outState.putInt("type", pageType);
	    outState.putBoolean("frominteraction", fromInteraction);
	    outState.putString("pushid", pushId);
	  }	  
}
