/*
 * Shows the details of one PromotionInfo: banner and icon images, app name, date range, a link
 * built from its URL and explanation, the detail text, and an install button run by
 * InstallButtonController. The promotion and the "frominteraction" flag come from the saved state
 * if there is one, otherwise from the launching intent. While the activity is resumed, a content
 * observer on the downloads URI and a receiver for package broadcasts are registered, and onPause
 * removes both. Each download change posts a refresh of the install button through the shared
 * handler.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.activity.ActivityMain;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.bll.InstallButtonController;
import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.util.DateUtils;
import com.zenlalio.android.gamecenter.util.NumberUtils;
import com.zenlalio.android.gamecenter.util.StatusBarTint;
import com.zenlalio.android.gamecenter.view.FullScreenLoadingView;
import com.zenlalio.android.gamecenter.widget.progress.CustomProgress;

public class PromotionDetailActivity extends BaseActivity {
    /**
     * Used both as the intent extra key and as the saved-state key, so the same lookup works on
     * first launch and after recreation.
     */
    public static final String EXTRA_PROMOTION_KEY = "extra_promotion";
    private FullScreenLoadingView loadingView;
    private TextView titleView;
    private TextView descView;
    private TextView contentView;
    private TextView contentDetailView;

    private CustomProgress installButton;
    private ImageView bannerImage;
    private ImageView thumbnailImage;
    private Button actionButton;

    protected PromotionInfo promotion;
    /**
     * Created in bindContent during onCreate; the observer calls refresh on it, which works
     * because the observer is only registered later, in onResume.
     */
    InstallButtonController installController;

    DownloadProgressObserver observer;
    /**
     * When true, Back first opens the main screen before closing this one.
     */
    private boolean fromInteraction = false;

    /**
     * Built when the activity is constructed, so it posts to that thread's looper; it is shared by
     * the install controller and the observer.
     */
    private Handler handler = new Handler();
    /**
     * Made once and reused: registered in each onResume and unregistered in each onPause.
     */
    private final BroadcastReceiver receiver = new PromotionDetailReceiver(this);

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.promotion_detail);
        // A saved bundle takes precedence over the intent, so a recreated activity shows the
        // promotion saved in onSaveInstanceState.
        if (b != null) {
            promotion = (PromotionInfo) b.getSerializable(EXTRA_PROMOTION_KEY);
            fromInteraction = b.getBoolean("frominteraction", false);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                promotion = (PromotionInfo) intent
                        .getSerializableExtra(EXTRA_PROMOTION_KEY);
                fromInteraction = intent.getBooleanExtra(
                        "frominteraction", false);
            } else {
                finish();
            }
        }
        // The observer is only created here; it starts receiving changes once onResume registers
        // it.
        observer = new DownloadProgressObserver(this);
        setupViews();

        // From KitKat on, the status bar is made translucent so the tint set below shows behind
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        StatusBarTint tintManager = new StatusBarTint(this);
        tintManager.setEnabled(true);
        tintManager.setTintColor(Color.parseColor("#2e3a43"));
    }

    private void setupViews() {
        // findViews must run first because bindContent writes into the views it looks up.
        findViews();
        bindContent();
    }

    protected void findViews() {
        bannerImage = (ImageView) findViewById(R.id.imageDetail);
        thumbnailImage = (ImageView) findViewById(R.id.thumbnail);
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.desc);
        installButton = (CustomProgress) findViewById(R.id.install_btn);
        actionButton = (Button) findViewById(R.id.imageButton);
        contentView = (TextView) findViewById(R.id.content);
        contentDetailView = (TextView) findViewById(R.id.contentDetail);
        loadingView = (FullScreenLoadingView) findViewById(R.id.loading_indicator);
    }

    private void bindContent() {
        // The banner shows default_banner both while loading and on failure; the app icon has no
        // placeholder.
        ImageLoader.getInstance().displayImage(
                promotion.imageUrl,
                bannerImage,
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                        .showImageOnLoading(R.drawable.default_banner)
                        .showImageOnFail(R.drawable.default_banner)
                        .considerExifParams(true).build(), null);
        ImageLoader.getInstance().displayImage(
                promotion.app.iconUrl,
                thumbnailImage,
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                        .considerExifParams(true).build(), null);
        titleView.setText(promotion.app.name);
        // Start and end times are stored as strings, parsed to long and shown as "start - end" in
        // slash-date form.
        descView.setText(DateUtils.formatSlashDate(NumberUtils.parseLong(promotion.startTime)) + " - " +
                DateUtils.formatSlashDate(NumberUtils.parseLong(promotion.endTime)));

        installController = new InstallButtonController(instance,
                installButton, promotion.app, this.handler);
        // An immediate refresh sets the button's first state before any download change arrives.
        installController.refresh();
        // The explanation is wrapped in an HTML anchor to the promotion URL, and
        // LinkMovementMethod makes that link respond to taps.
        contentView.setText(Html.fromHtml("<a href=\"" + promotion.url
                + "\">" + promotion.explain + "</a>"));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentDetailView.setText(promotion.detail);
        // With no URL (null or empty) the action button is hidden; otherwise it opens the link.
        if (promotion.url == null
                || (promotion.url != null && promotion.url.equals(""))) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setOnClickListener(new WebLinkClickListener(this));
        }
        // All content is already in the promotion object, so the loading view is hidden as soon as
        // binding ends.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the promotion and the flag so onCreate can restore them from the bundle.
        outState.putSerializable(EXTRA_PROMOTION_KEY, promotion);
        outState.putBoolean("frominteraction", fromInteraction);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        boolean retVal = false;

        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                // Back always closes this activity, first starting the main screen in a new task
                // if the screen came from an interaction; other keys go to the superclass.
                if (fromInteraction) {
                    Intent intent = new Intent();
                    intent.setClassName(this,
                            ActivityMain.class.getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                PromotionDetailActivity.this.finish();
                break;
            default:
                retVal = super.onKeyDown(keycode, event);
                break;
        }
        return retVal;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (observer != null) {
            observer.unregisterObserver();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ContentResolver resolver = getContentResolver();
        // Passing true also reports changes to rows below the downloads URI; onChange is then
        // called once so the button matches any change made while paused.
        resolver.registerContentObserver(DownloadsContract.CONTENT_URI,
                true,
                observer);
        observer.onChange(true);
        final IntentFilter filter = new IntentFilter(
                Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(GameCenterConstants.ACTION_PACKAGE_STATUS_CHANGED);
        // Once a data scheme is set, only broadcasts whose data is a package: URI match, including
        // the app's own status action.
        filter.addDataScheme("package");
        registerReceiver(this.receiver, filter);
    }

    class DownloadProgressObserver extends ContentObserver {
        private final Context context;

        public DownloadProgressObserver(Context context) {
            // The Handler given to ContentObserver makes onChange run on the thread that built the
            // observer.
            super(new Handler());
            this.context = context;
        }

        /**
         * Called from onPause so no refresh is posted while the activity is not in front.
         */
        private void unregisterObserver() {
            context.getContentResolver().unregisterContentObserver(this);
        }

        /**
         * The selfChange value is ignored; each notification posts exactly one refresh.
         */
        @Override
        public void onChange(boolean selfChange) {
            // Refresh the install button on the UI thread
            handler.post(new Runnable() {
                @Override
                public void run() {
                    installController.refresh();
                }
            });
        }
    }
}
