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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.bll.InstallButtonController;
import com.zenlalio.android.gamecenter.dialog.CustomAlertDialogBuilder;
import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.KeyValue;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.IntentUtil;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;
import com.zenlalio.android.gamecenter.util.StringUtil;
import com.zenlalio.android.gamecenter.view.FullScreenLoadingView;
import com.zenlalio.android.gamecenter.widget.progress.CustomProgress;
import com.zenlalio.android.gamecenter.xml.XmlParser;

/**
 * Gift or number-grab detail of one app (the fragment twin of RobDetailGift): type 0 grabs a number,
 * type 1 opens the app's detail, type 2 grabs a gift. A grab needs the account login; the code the
 * server serves is shown with a copy action.
 */
public class FragmentGiftDetail extends VpiFragment {
    public static final String EXTRA_APP = "extra_app";
    public static final int REQUEST_ROB = 107;
    public static final int REQUEST_GIFT = 108;
    private static final int REQUEST_PUSH_INTERACTION = 303;

    /** Replaced by each onCreate, so postMessage reaches the most recently created fragment. */
    private static Handler loginHandler = null;

    AppInfo app;
    int type;
    String pushId;
    boolean fromInteraction = false;
    private boolean resumed = false;
    OnlineManager requestManager;
    Handler responseHandler;
    final UacService uacService = new UacService();
    DownloadProgressObserver downloadObserver;
    private final Handler uiHandler = new Handler();
    private final BroadcastReceiver refreshReceiver = new GiftRefreshReceiver(this);
    private final BroadcastReceiver packageReceiver = new ContentChangeReceiver(this);

    private TextView titleView;
    private TextView descView;
    private TextView contentDetailView;
    private ImageView thumbnailView;
    private ImageView detailImageView;
    private Button actionButton;
    private FrameLayout buttonLayout;
    private FullScreenLoadingView loadingView;
    private InstallButtonController installController;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestManager = OnlineManager.getInstance(hostActivity);
        responseHandler = new GiftDetailHandler(this);
        loginHandler = new LoginSuccessHandler(this);
        if (bundle != null) {
            app = (AppInfo) bundle.getSerializable(EXTRA_APP);
            type = bundle.getInt("type");
            fromInteraction = bundle.getBoolean("frominteraction", false);
            pushId = bundle.getString("pushid");
        } else if (getIntent() != null) {
            app = (AppInfo) IntentUtil.getSerializableExtra(getIntent(), EXTRA_APP);
            type = getIntent().getIntExtra("type", 0);
            fromInteraction = getIntent().getBooleanExtra("frominteraction", false);
            pushId = getIntent().getStringExtra("pushid");
        }
        downloadObserver = new DownloadProgressObserver(hostActivity);
        if (fromInteraction && bundle == null) {
            requestManager.attachContext(hostActivity);
            requestManager.reportPush(pushId, "1", REQUEST_PUSH_INTERACTION, responseHandler);
        }
        hostActivity.registerReceiver(refreshReceiver, new IntentFilter(GameCenterConstants.ACTION_NOTI_REPORT_DOWNLOAD));
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.robdetailgift_layout, null);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        titleView = (TextView) contentView.findViewById(R.id.title);
        descView = (TextView) contentView.findViewById(R.id.desc);
        contentDetailView = (TextView) contentView.findViewById(R.id.contentDetail);
        thumbnailView = (ImageView) contentView.findViewById(R.id.thumbnail);
        detailImageView = (ImageView) contentView.findViewById(R.id.imageDetail);
        actionButton = (Button) contentView.findViewById(R.id.imageButton);
        buttonLayout = (FrameLayout) contentView.findViewById(R.id.buttonLayout);
        loadingView = (FullScreenLoadingView) contentView.findViewById(R.id.loading_indicator);
        if (type == 0) {
            buttonLayout.setOnClickListener(new GiftDetailLoginClickListener(this));
            actionButton.setOnClickListener(new GiftDetailLoginDownloadClickListener(this));
        } else if (type == 1) {
            buttonLayout.setOnClickListener(new GiftDetailOpenAppClickListener(this));
        } else if (type == 2) {
            buttonLayout.setOnClickListener(new GiftDetailLoginPurchaseClickListener(this));
        }
        installController = new InstallButtonController(hostActivity,
                (CustomProgress) contentView.findViewById(R.id.install_btn), app, uiHandler);
        installController.refresh();
        if (app != null) {
            showApp();
        }
    }

    private void showApp() {
        ImageLoader.getInstance().displayImage(app.iconUrl, thumbnailView, new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).showImageOnLoading(R.drawable.default_icon).build(), null);
        String image = type == 2 ? app.giftImageUrl : app.robImageUrl;
        ImageLoader.getInstance().displayImage(image, detailImageView, new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).showImageOnLoading(R.drawable.default_banner).build(), null);
        if (type == 2) {
            titleView.setText(app.giftTitle);
            descView.setText(StringUtil.formatText(app.giftTime));
            contentDetailView.setText(StringUtil.formatText(app.giftContent));
        } else {
            titleView.setText(app.robTitle);
            descView.setText(hostActivity.getString(R.string.gift_desc, app.robRemainCount));
            contentDetailView.setText(StringUtil.formatText(app.robContent));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hostActivity.getContentResolver().registerContentObserver(DownloadsContract.CONTENT_URI, true, downloadObserver);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        hostActivity.registerReceiver(packageReceiver, filter);
        hostActivity.registerReceiver(packageReceiver, new IntentFilter(GameCenterConstants.ACTION_PACKAGE_STATUS_CHANGED));
        resumed = true;
        MobclickAgent.onResume(hostActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        hostActivity.getContentResolver().unregisterContentObserver(downloadObserver);
        hostActivity.unregisterReceiver(packageReceiver);
        resumed = false;
        MobclickAgent.onPause(hostActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hostActivity.unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_APP, app);
        outState.putInt("type", type);
        outState.putBoolean("frominteraction", fromInteraction);
        outState.putString("pushid", pushId);
    }

    /** Grabs a number (request type 0). */
    final void robNumber(String id, String packageName) {
        requestManager.requestRob(0, id, REQUEST_ROB, responseHandler);
        loadingView.setLoadingText("抢号中");
        loadingView.setVisibility(View.VISIBLE);
    }

    /** Grabs a gift (request type 1). */
    final void grabGift(String id, String packageName) {
        requestManager.requestRob(1, id, REQUEST_GIFT, responseHandler);
        loadingView.setLoadingText("抢礼包中");
        loadingView.setVisibility(View.VISIBLE);
    }

    /** A failed request: the grab ends without an answer. */
    final void onMessage(Message msg) {
        loadingView.setVisibility(View.GONE);
    }

    final void handleResponse(Message msg) {
        HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;
        if ((request.errorCode != REQUEST_ROB && request.errorCode != REQUEST_GIFT) || !resumed) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        final KeyValue answer = XmlParser.parseAccount((String) request.result);
        if (answer == null) {
            return;
        }
        boolean rob = request.errorCode == REQUEST_ROB;
        CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(hostActivity)
                .setTitle(hostActivity.getString(R.string.warm_warning));
        // "0" means the grab failed and "1" that it was already taken; any other value is the code.
        if ("0".equals(answer.value)) {
            builder.setMessage(hostActivity.getString(rob ? R.string.rob_failure : R.string.gift_failure)).hideCancelButton();
        } else if ("1".equals(answer.value)) {
            builder.setMessage(hostActivity.getString(R.string.second_rob)).hideCancelButton();
        } else {
            builder.setMessage(hostActivity.getString(rob ? R.string.rob_no : R.string.gift_no) + answer.value)
                    .setConfirmText(hostActivity.getString(R.string.copy))
                    .setConfirmAction(new Runnable() {
                        @Override
                        public void run() {
                            copyToClipboard(answer.value);
                            Toast.makeText(hostActivity.getApplicationContext(),
                                    hostActivity.getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        builder.create().show();
    }

    @SuppressLint("NewApi")
    private void copyToClipboard(String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ((android.text.ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text.trim());
        } else {
            ((android.content.ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text.trim());
        }
    }

    /** Stores the account the login answered with, as the twins do. */
    final void saveLoginInfo(String openId, String userId, String username) {
        PreferenceUtil.putString(hostActivity, "openId", openId);
        PreferenceUtil.putString(hostActivity, "usercyId", userId);
        PreferenceUtil.putBoolean(hostActivity, "iscylogin", true);
    }

    static void postMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        loginHandler.sendMessage(msg);
    }

    /** The account login; its answer comes back through GiftDetailUacLoginCallback. */
    final class UacService {
        void login() {
            Zalrelor2 zalrelor = Zalrelor2.get(hostActivity, "YOUR_APP_ID", "YOUR_APP_KEY");
            zalrelor.login(hostActivity, new Bundle(), uiHandler, new GiftDetailUacLoginCallback(FragmentGiftDetail.this));
        }
    }

    /** Refreshes the install button on the UI thread on each download change. */
    class DownloadProgressObserver extends ContentObserver {
        DownloadProgressObserver(Context context) {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    installController.refresh();
                }
            });
        }
    }
}
