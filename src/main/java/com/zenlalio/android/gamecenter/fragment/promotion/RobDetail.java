/*
 * Shows one promotion for an app and lets the user act on it. onCreate restores the AppInfo, type
 * and push flags from saved state or the intent, calls the subclass's setUpLayout and sets a title
 * chosen by type. initViews then binds the views, click listeners and two controllers, and calls
 * initVariantViews last. Rob and gift requests go through the OnlineManager with a reply code and
 * responseHandler, and dispatchResult matches each reply's errorCode against those codes to hide
 * the loading view and show a dialog. Between onResume and onPause, a download observer and a
 * package receiver keep the bottom bar and install button current, and the resumed flag gates the
 * reply dialogs.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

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
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.zenlalio.android.gamecenter.activity.ActivityMain;
import com.zenlalio.android.gamecenter.base.BaseActivity;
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

/**
 * Abstract detail screen for one promotion; the int type picks the variant: 0 is a code grab, 1 a
 * service, 2 a gift. Subclasses supply layout setup through setUpLayout and a final
 * title through initVariantViews.
 */
public abstract class RobDetail extends BaseActivity
{
    
    /**
     * Key for the AppInfo in both the launching intent and the saved state.
     */
    public static final String EXTRA_APP = "extra_app";
    
    /**
     * Request code sent with the push report made in onCreate.
     */
    private static final int REQUEST_PUSH_CHECK = 303;
    
    private static final int REQUEST_SECONDARY = 304;
    
    /**
     * Reply codes: each is passed along with a request, and dispatchResult matches it against the
     * reply's errorCode to choose how to handle the reply.
     */
    public static final int MSG_RECOMMEND_LIST = 106;
    
    public static final int MSG_ROB_RESULT = 107;
    
    public static final int MSG_GIFT_RESULT = 108;
    
    /**
     * Code passed with the login state request that onCreate makes when the iscylogin flag is set.
     */
    public static final int MSG_BRIEF_STATE = 109;
    
    public static final int MSG_BASE_ERROR = 1101;
    
    public static final int MSG_EXTRA_ONE = 1102;
    
    public static final int MSG_EXTRA_TWO = 1103;
    
    /**
     * Per instance, so each screen keeps its own type; it is restored from the saved
     * state or the intent before any view code reads it.
     */
    private int type;
    
    /**
     * Static so that the static sendMessage can reach it. Each onCreate replaces it with a handler
     * bound to the newest screen, so messages go to the last created instance.
     */
    private static Handler sendHandler = null;
    
    /**
     * Receives the replies for the push report, login state, rob, gift and recommendation requests
     * this screen makes.
     */
    Handler responseHandler;
    
    OnlineManager onlineManager7;
    
    /**
     * True only between onResume and onPause; rob and gift replies that arrive while it is false
     * show no dialog.
     */
    private boolean resumed = false;
    
    DownloadProgressObserver downloadObserver;
    
    CustomBottomManager bottomController;
    
    InstallButtonController installController;
    
    /**
     * Set from the saved state or the EXTRA_APP extra; showApp and the remaining-count checks in
     * initViews run only when it is not null.
     */
    AppInfo app;
    
    String pushId;
    
    /**
     * Read from the intent's isStart extra. onResume starts a rob once and clears it; it is not
     * saved, so a screen recreated from saved state does not start again.
     */
    boolean shouldStart = false;
    
    /**
     * True when the screen was opened from a push; it gates the push report and makes the back key
     * open ActivityMain.
     */
    boolean fromInteraction = false;
    
    /**
     * Created with the activity, so posts run on the main thread; both controllers, the login call
     * and the observer post through it.
     */
    private Handler mainHandler = new Handler();
    
    private FrameLayout buttonLayout;
    
    private CustomProgress installProgress;
    
    private ImageView thumbnailView;
    
    protected Button actionButton;
    
    private ImageView detailImageView;
    
    protected TextView titleView;
    
    protected TextView descView;
    
    protected TextView contentView;
    
    protected TextView contentDetailView;
    
    private CustomBottom customBottom;
    
    /**
     * Its visibility serves as a busy flag: startRob and startGiftRequest show it, dispatchResult
     * hides it, and onKeyDown ignores keys while it shows.
     */
    FullScreenLoadingView loadingView;
    
    public abstract void setUpLayout();
    
    public abstract void initVariantViews();
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        onlineManager7 = OnlineManager.getInstance(this);
        
        // Both handlers exist before any request below is sent or any message can be posted.
        responseHandler = new RobDetailHandler(this);
        sendHandler = new RobDetailLoginHandler(this);
        
        Intent mIntent = getIntent();
        // Saved state takes priority over the intent, so a recreated screen keeps what it showed
        // instead of reading the extras again.
        if (savedInstanceState != null)
        {
            app = (AppInfo) savedInstanceState.getSerializable(EXTRA_APP);
            type = savedInstanceState.getInt("type");
            fromInteraction = savedInstanceState.getBoolean("frominteraction", false);
            pushId = savedInstanceState.getString("pushid");
        }
        else if (mIntent != null)
        {
            try
            {
                // A positive _id means the caller passed plain id and title extras rather than a
                // serialized AppInfo; the label, when present, becomes a provisional title.
                if (mIntent.getIntExtra("_id", 0) > 0)
                {
                    type = mIntent.getIntExtra("type", 0);
                    String mtitle = mIntent.getStringExtra("label");
                    if (!TextUtils.isEmpty(mtitle))
                    {
                        setActionBarTitle(mtitle).showHomeAsUp();
                    }
                    applyIntentExtras();
                }
                else
                {
                    app = (AppInfo) IntentUtil.getSerializableExtra(mIntent, EXTRA_APP);
                    type = mIntent.getIntExtra("type", 0);
                    shouldStart = mIntent.getBooleanExtra("isStart", false);
                    
                }
                
            }
            catch (Exception e)
            {
                // Any failure while reading the extras is only logged, and the screen still builds
                // with whatever was read.
                e.printStackTrace();
            }
            // Read outside the try so the push flag and id are kept even when reading the extras
            // above fails.
            fromInteraction = mIntent.getBooleanExtra("frominteraction", false);
            pushId = mIntent.getStringExtra("pushid");
        }
        
        // setUpLayout must come first, because initViews looks its views up in the layout that
        // setUpLayout sets.
        setUpLayout();
        String text = "";
        // Example: type 1 gives the service time title, while a type other than 0, 1 or 2 leaves
        // the title text empty.
        if (type == 0)
        {
            text = getString(R.string.preempt_title);
        }
        else if (type == 1)
        {
            text = getString(R.string.service_time_title);
        }
        else if (type == 2)
        {
            text = getString(R.string.gifts_title);
        }
        // This title replaces any label title set above; initVariantViews(), called from initViews,
        // may override it again.
        setActionBarTitle(text).showHomeAsUp();
        
        initViews();
        
        if (app != null)
        {
            showApp(app);
        }
        
        // Created here but registered only in onResume, so it never reports before the screen is
        // resumed.
        downloadObserver = new DownloadProgressObserver(this);
        
        // Only a screen opened from a push reports that push back, once: a recreation does not
        // report it again.
        if (fromInteraction && savedInstanceState == null)
        {
            onlineManager7.attachContext(this);
            onlineManager7.reportPush(pushId, "1", REQUEST_PUSH_CHECK, responseHandler);
        }
        
        // The iscylogin flag, which saveLoginInfo sets, makes each new screen store today's date
        // stamp and then ask for the login state.
        boolean isCyLogined = PreferenceUtil.getBoolean(RobDetail.this,
                "iscylogin", false);
        if(isCyLogined)
        {
            PreferenceUtil.putString(instance, "browse_activity_brief_state",
                    DateUtils.getDateStamp());
            onlineManager7.requestLoginState("1", MSG_BRIEF_STATE,
                    responseHandler);
        }
        
        // Registered for the whole lifetime of the activity, unlike the package receiver, which is
        // tied to the resumed state.
        IntentFilter imIntent = new IntentFilter();
        imIntent.addAction(GameCenterConstants.ACTION_NOTI_REPORT_DOWNLOAD);
        registerReceiver(actionReceiver, imIntent);
    }
    
    /**
     * Copies the id and title extras into app. It runs only in onCreate's positive _id branch,
     * inside that branch's try.
     */
    private void applyIntentExtras()
    {
        int _id = getIntent().getIntExtra("_id", 0);
        app.id = _id;
        app.title = getIntent().getStringExtra("title");
    }
    
    /**
     * Undoes both registrations made in onResume, so the download observer and the package
     * receiver act only while the screen is in front.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        
        if (downloadObserver != null)
        {
            downloadObserver.unregisterObserver();
        }
        if (packageReceiver != null)
        {
            unregisterReceiver(packageReceiver);
        }
        resumed = false;
        
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // Passing true also reports changes to URIs below the downloads content URI.
        getContentResolver().registerContentObserver(DownloadsContract.CONTENT_URI,
                true, downloadObserver);
        // Runs once at once, so the bottom bar and install button match the current download state
        // without waiting for a change.
        downloadObserver.onChange(true);
        
        IntentFilter localIntentFilter = new IntentFilter(
                Intent.ACTION_PACKAGE_ADDED);
        localIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        localIntentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        localIntentFilter.addAction(GameCenterConstants.ACTION_PACKAGE_STATUS_CHANGED);
        // Package broadcasts carry a package: data URI. With this scheme set, every action listed
        // here, the custom status action included, must carry such a URI to match.
        localIntentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, localIntentFilter);
        
        resumed = true;
        
        // The auto start from the intent happens once, on the first resume, and is then cleared.
        if (shouldStart && app != null)
        {
            startRob(app.robId,app.packageName);
            shouldStart = false;
        }
        
        MobclickAgent.onResume(this);
    }
    
    /**
     * Needs the layout from setUpLayout. Binds the views, then chooses the button state and click
     * listener by type.
     */
    protected void initViews()
    {
        buttonLayout = (FrameLayout) findViewById(R.id.buttonLayout);
        installProgress = (CustomProgress) findViewById(R.id.install_btn);
        thumbnailView = (ImageView) findViewById(R.id.thumbnail);
        actionButton = (Button) findViewById(R.id.imageButton);
        detailImageView = (ImageView) findViewById(R.id.imageDetail);
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.desc);
        contentView = (TextView) findViewById(R.id.content);
        contentDetailView = (TextView) findViewById(R.id.contentDetail);
        
        if (type == 0)
        {
            if (app != null)
            {
                // A missing, empty or non-positive count marks the promotion as used up. For
                // example, "0" disables the button and shows the robbed_all text, while "3"
                // enables it.
                if (app.robRemainCount == null || app.robRemainCount.equals("") || Integer.parseInt(app.robRemainCount) <= 0)
                {
                    actionButton.setEnabled(false);
                    actionButton.setText(getString(R.string.robbed_all));
                    buttonLayout.setEnabled(false);
                }
                else
                {
                    actionButton.setEnabled(true);
                }
                
            }
            // Set even when the layout was disabled above; a disabled view does not deliver
            // clicks.
            buttonLayout.setOnClickListener(new RobDetailLoginClickListener(this));
            
        }
        else if (type == 1)
        {
            buttonLayout.setOnClickListener(new RobDetailAppClickListener(this));
        }
        else if (type == 2)
        {
            // The gift variant hides the button but still enables or disables it and the layout
            // according to the gift count.
            actionButton.setVisibility(View.GONE);
            if (app != null)
            {
                if (app.giftRemainCount == null || app.giftRemainCount.equals("") || Integer.parseInt(app.giftRemainCount) <= 0)
                {
                    actionButton.setEnabled(false);
                    buttonLayout.setEnabled(false);
                }
                else
                {
                    actionButton.setEnabled(true);
                }
                
            }
            buttonLayout.setOnClickListener(new RobDetailBuyClickListener(this));
        }
        
        customBottom = (CustomBottom) findViewById(R.id.customBottom);
        // Both controllers take app as it is now, possibly null, and share mainHandler. Every
        // download change calls startTimer and refresh on them again.
        bottomController = new CustomBottomManager(this, customBottom, app, mainHandler);
        bottomController.startTimer();
        
        loadingView = (FullScreenLoadingView) findViewById(R.id.loading_indicator);
        
        installController = new InstallButtonController(instance,
                installProgress, app, mainHandler);
        installController.refresh();
        // Called last so that the subclass can adjust views or replace the title set in onCreate.
        initVariantViews();
    }
    
    /**
     * Requests a rob of kind 0 for the given promotion id, with the reply coming back as
     * MSG_ROB_RESULT. The loading view then blocks keys until dispatchResult hides it.
     */
    protected void startRob(String id,String packagename)
    {
        onlineManager7.requestRob(0, id, MSG_ROB_RESULT, responseHandler);
        loadingView.setLoadingText("抢号中");
        loadingView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Works like startRob but uses kind 1, gets its reply as MSG_GIFT_RESULT, and has its own
     * loading text.
     */
    final void startGiftRequest(String id,String packagename)
    {
        onlineManager7.requestRob(1, id, MSG_GIFT_RESULT, responseHandler);
        loadingView.setLoadingText("抢礼包中");
        loadingView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Called from onCreate with app itself, so the type 0 description reading app.robRemainCount
     * uses the same object as curr.
     */
    private void showApp(AppInfo curr)
    {
        ImageLoader.getInstance().displayImage(curr.iconUrl, thumbnailView,
                new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisc(true)
                        .displayer(new RoundedBitmapDisplayer(5))
                        .showImageOnLoading(R.drawable.default_icon)
                        .considerExifParams(true)
                        .build(), null);
        if (type == 0)
        {
            titleView.setText(curr.robTitle);
            descView.setText(instance.getString(R.string.gift_desc,
                    app.robRemainCount));
            // The pattern matches the two characters backslash and n, so escaped line breaks
            // become real ones: text holding a\nb shows on two lines. Types 1 and 2 do the same
            // below.
            String content = curr.robContent.replaceAll("\\\\n", "\n");
            contentDetailView.setText(content);
            
            ImageLoader.getInstance().displayImage(curr.robImageUrl, detailImageView,
                    new DisplayImageOptions.Builder().cacheInMemory(true)
                            .cacheOnDisc(true)
                            .showImageOnLoading(R.drawable.default_banner)
                            .considerExifParams(true)
                            .build(), null);
            
        }
        else if (type == 1)
        {
            titleView.setText(curr.serviceTitle);
            descView.setText(StringUtil.formatText(curr.serviceTime));
            String content = curr.serviceContent.replaceAll("\\\\n", "\n");
            contentDetailView.setText(content);
            
            ImageLoader.getInstance().displayImage(curr.serviceImageUrl, detailImageView,
                    new DisplayImageOptions.Builder().cacheInMemory(true)
                            .cacheOnDisc(true)
                            .showImageOnLoading(R.drawable.default_banner)
                            .considerExifParams(true)
                            .build(), null);
        }
        else if (type == 2)
        {
            titleView.setText(curr.giftTitle);
            descView.setText(StringUtil.formatText(curr.giftTime));
            String content = curr.giftContent.replaceAll("\\\\n","\n");
            contentDetailView.setText(content);
            
            ImageLoader.getInstance().displayImage(curr.giftImageUrl, detailImageView,
                    new DisplayImageOptions.Builder().cacheInMemory(true)
                            .cacheOnDisc(true)
                            .showImageOnLoading(R.drawable.default_banner)
                            .considerExifParams(true)
                            .build(), null);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        // Keys are swallowed while the loading indicator is shown
        if (loadingView.getVisibility() != View.VISIBLE)
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                // A screen opened from a push first starts ActivityMain in a new task, and only
                // then finishes.
                if (fromInteraction)
                {
                    Intent intent = new Intent();
                    intent.setClassName(RobDetail.this, ActivityMain.class.getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                finish();
            }
            else
            {
                result = super.onKeyDown(keyCode, event);
            }
        }
        
        return result;
    }
    
    /**
     * Shows the cached recommendation list when it has items. Otherwise it requests the list, and
     * dispatchResult parses that reply under MSG_RECOMMEND_LIST and passes it to showRecommend.
     */
    protected void loadRecommendCache()
    {
        ArrayList<AppInfo> cachedList = onlineManager7.loadCachedList(this,
                "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_recommand_res_list");
        if (cachedList != null && cachedList.size() > 0)
        {
            showRecommend(cachedList);
        }
        else
        {
            onlineManager7.requestRecommendList(16, (16), MSG_RECOMMEND_LIST, responseHandler);
        }
    }
    
    @Override
    protected void handleMessage(android.os.Message msg)
    {
        
    }
    
    /**
     * Shows only the first item, overwriting the icon, detail image and texts; the local app hides
     * the field of the same name.
     */
    private void showRecommend(ArrayList<AppInfo> cachedList)
    {
        
        if (cachedList != null && cachedList.size() > 0)
        {
            int i = 0;
            AppInfo app = cachedList.get(i);
            ImageLoader.getInstance().displayImage(app.iconUrl, thumbnailView,
                    new DisplayImageOptions.Builder().cacheInMemory(true)
                            .cacheOnDisc(true)
                            .displayer(new RoundedBitmapDisplayer(20))
                            .showImageOnLoading(R.drawable.main_gallery_item_bg)
                            .considerExifParams(true)
                            .build(), null);
            ImageLoader.getInstance().displayImage(app.iconUrl, detailImageView,
                    new DisplayImageOptions.Builder().cacheInMemory(true)
                            .cacheOnDisc(true)
                            .showImageOnLoading(R.drawable.main_gallery_item_bg)
                            .considerExifParams(true)
                            .build(), null);
            
            // Default title; types 0, 1 and 2 replace it below with their own title.
            titleView.setText(app.title);
            
            if (type == 0)
            {
                titleView.setText(app.robTitle);
                descView.setText(app.robDesc);
                if (app != null && app.robContent != null)
                {
                    contentDetailView.setText(app.robContent.trim());
                }
            }
            else if (type == 1)
            {
                titleView.setText(app.serviceTitle);
                descView.setText(app.serviceDesc);
                if (app != null && app.serviceContent != null)
                {
                    contentDetailView.setText(app.serviceContent.trim());
                }
            }
            else if (type == 2)
            {
                titleView.setText(app.giftTitle);
                descView.setText(app.giftDesc);
                if (app != null && app.giftContent != null)
                {
                    contentDetailView.setText(app.giftContent.trim());
                }
            }
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(actionReceiver);
    }
    
    /**
     * msg.obj must be the HttpRequest of a finished request. Its errorCode is matched against the
     * codes the requests were sent with, and any other code is ignored.
     */
    @Override
    protected void dispatchResult(Message msg)
    {
        final HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;
        final String content;
        switch (request.errorCode)
        {
            case MSG_RECOMMEND_LIST:
                ArrayList<AppInfo> list = XmlParser.parseAppList((String) request.result, this);
                if (list != null)
                {
                    showRecommend(list);
                }
                break;
            case MSG_ROB_RESULT:
                
                loadingView.setVisibility(View.GONE);
                
                // A reply that arrives after onPause is dropped, but the loading view is still
                // hidden.
                if (!resumed)
                {
                    break;
                }
                
                content = (String) request.result;
                // The parsed value decides the dialog. "0" shows rob_failure and "1" shows
                // second_rob. Any other value is treated as the code, shown after rob_no with a
                // copy button.
                final KeyValue keyValue = XmlParser.parseAccount(content);
                if (keyValue != null)
                {
                    
                    if (keyValue.value.equals("0"))
                    {
                        new CustomAlertDialogBuilder(RobDetail.this).setTitle(getString(R.string.warm_warning))
                                .setMessage(getString(R.string.rob_failure))
                                .hideCancelButton()
                                .setConfirmAction(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        
                                    }
                                })
                                .create()
                                .show();
                    }
                    else if (keyValue.value.equals("1"))
                    {
                        new CustomAlertDialogBuilder(RobDetail.this).setTitle(getString(R.string.warm_warning))
                                .setMessage(getString(R.string.second_rob))
                                .hideCancelButton()
                                .setConfirmAction(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        
                                    }
                                })
                                .create()
                                .show();
                        
                    }
                    else
                    {
                        new CustomAlertDialogBuilder(RobDetail.this).setTitle(getString(R.string.warm_warning))
                                .setMessage(getString(R.string.rob_no) + keyValue.value)
                                .setConfirmText(getString(R.string.copy))
                                .setConfirmAction(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            // Copy failures are swallowed, in which case no toast
                                            // appears.
                                            copyToClipboard(keyValue.value);
                                            Toast.makeText(getApplicationContext(),
                                                    getString(R.string.copy_success),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        catch (Exception e)
                                        {
                                            
                                        }
                                        
                                    }
                                })
                                .setDismissAction(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                       
                                    }
                                }).create()
                                .show();
                    }
                }
                break;
            case MSG_GIFT_RESULT:
                
                loadingView.setVisibility(View.GONE);
                
                if (!resumed)
                {
                    break;
                }
                
                content = (String) request.result;
                final KeyValue keyValue2 = XmlParser.parseAccount(content);
                if (keyValue2 != null)
                {
                    
                    // Follows the same value rules as the rob reply, but uses the gift_failure and
                    // gift_no texts.
                    if (keyValue2.value.equals("0"))
                    {
                        new CustomAlertDialogBuilder(RobDetail.this).setTitle(getString(R.string.warm_warning))
                                .setMessage(getString(R.string.gift_failure))
                                .hideCancelButton()
                                .setConfirmAction(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                    }
                                })
                                .create()
                                .show();
                    }
                    else if (keyValue2.value.equals("1"))
                    {
                        new CustomAlertDialogBuilder(RobDetail.this).setTitle(getString(R.string.warm_warning))
                                .setMessage(getString(R.string.second_rob))
                                .hideCancelButton()
                                .setConfirmAction(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                    }
                                })
                                .create()
                                .show();
                    }
                    else
                    {
                        new CustomAlertDialogBuilder(RobDetail.this).setTitle(getString(R.string.warm_warning))
                                .setMessage(getString(R.string.gift_no) + keyValue2.value)
                                .setConfirmText(getString(R.string.copy))
                                .setConfirmAction(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            copyToClipboard(keyValue2.value);
                                            Toast.makeText(getApplicationContext(),
                                                    getString(R.string.copy_success),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        catch (Exception e)
                                        {
                                            
                                        }
                                        
                                    }
                                })
                                .setDismissAction(new Runnable() {
                                    @Override
                                    public void run()
                                    {

                                    }
                                }).create()
                                .show();
                    }
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Before Honeycomb only the android.text ClipboardManager exists; the lint suppression covers
     * the newer class in the guarded branch. Both branches trim, so " AB12 " is stored as "AB12".
     */
    @SuppressLint("NewApi")
    private void copyToClipboard(String value)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
            
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            
            clipboard.setText(value.trim());
            
        }
        else
        {
            
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            
            clipboard.setText(value.trim());
        }
    }
    
    /**
     * True if any installed app has this package name, and false when the list is null. The loop
     * continues past a match without changing the result.
     */
    public boolean containsApp(String packageName)
    {
        boolean result = false;
        ArrayList<AppInfo> installedAppList = AppDataStore.getInstalledApps(instance);
        if (installedAppList != null)
        {
            for (final AppInfo info : installedAppList)
            {
                if (info.packageName.equals(packageName))
                {
                    result = true;
                }
            }
        }
        return result;
    }
    
    /**
     * Saves exactly the four values that onCreate restores first. shouldStart is left out.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_APP, app);
        outState.putInt("type", type);
        outState.putBoolean("frominteraction", fromInteraction);
        outState.putString("pushid", pushId);
    }
    
    /**
     * Registered in onResume and unregistered in onPause.
     */
    private final BroadcastReceiver packageReceiver = new RobDetailRefreshReceiver(this);
    
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver actionReceiver = new RobDetailLoginReceiver(this);
    
    // Posts a message to the handler created in onCreate
    static void sendMessage(int code, Object object)
    {
        // Precondition: onCreate of some RobDetail has run, since sendHandler stays null until
        // then.
        Message message = new Message();
        message.what = code;
        message.obj = object;
        sendHandler.sendMessage(message);
    }
    
    /**
     * Starts the login flow with an empty bundle and mainHandler. The result listener is given
     * this screen.
     */
    protected void startLogin()
    {
        Zalrelor2 zalrelor = Zalrelor2.get(RobDetail.this,
                "YOUR_APP_ID", "YOUR_APP_KEY");
        Bundle bundle = new Bundle();
        zalrelor.login(instance, bundle, mainHandler,
                new RobDetailUacListener(this));
    }
    
    /**
     * Writes the ids to preferences and sets iscylogin, which later onCreate calls check before
     * asking for the login state.
     */
    final void saveLoginInfo(final String username,
            final String openId, final String token)
    {
        PreferenceUtil.putString(this, "openId", username);
        PreferenceUtil.putString(this, "usercyId", openId);
        PreferenceUtil.putBoolean(RobDetail.this,"iscylogin", true);
    }
    
    /**
     * An inner class so that it can reach mainHandler and both controllers. Any change under the
     * downloads URI restarts the bottom timer and refreshes the install button.
     */
    class DownloadProgressObserver extends ContentObserver
    {
        int pendingCount;
        
        private final Context context;
        
        public DownloadProgressObserver(Context context)
        {
            // new Handler() binds to the thread building the observer, which is the main thread
            // when onCreate runs.
            super(new Handler());
            this.context = context;
        }
        
        private void unregisterObserver()
        {
            // Uses the context given at construction, the activity, matching the resolver used for
            // registration in onResume.
            context.getContentResolver().unregisterContentObserver(this);
        }
        
        @Override
        public void onChange(boolean selfChange)
        {
            // Posted rather than run directly, so the controllers are always touched on
            // mainHandler's thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run()
                {
                    bottomController.startTimer();
                    installController.refresh();
                }
            });
        }
    }
    
}
