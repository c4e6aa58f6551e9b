/*
 * Shows the "more" section of an app's detail screen: a grid of related apps fetched from the
 * server, plus raider and review links whose labels and targets come from a parsed server
 * response. The app comes from saved state or the launching intent in onCreate, and setupContent
 * then binds the views, hides the sections and issues the related-apps request. Responses reach
 * handleMessage as HttpManager.HttpRequest objects and are dispatched on their code to fill the
 * grid or the two links. Each grid cell and link gets its own click listener.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.fragment.res.ActivityHjResList;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.CodeItem;
import com.zenlalio.android.gamecenter.model.RankItem;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.DeviceInfo;
import com.zenlalio.android.gamecenter.view.CategoryGridView;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class FragmentDetailMore extends VpiFragment {
    /** Intent extra key holding the app shown in this fragment */
    public static final String EXTRA_APP = "extra_app";

    /**
     * Message codes for the link lists; CODE_RAIDER_LIST has the same value, 201, that
     * setupContent sends to retryHandler.
     */
    private static final int CODE_RAIDER_LIST = 201;
    private static final int CODE_REVIEW_LIST = 202;

    /**
     * Request codes passed with a request and compared in handleMessage to pick how the response
     * is parsed.
     */
    private final int REQUEST_RELATED = 104;
    private final int REQUEST_DETAIL = 101;
    private final int REQUEST_SUMMARY = 102;

    OnlineManager appManager;
    AppInfo pendingApp = null;
    private AppInfo app;
    private int appId;
    /**
     * Cached parsed result; when it is non-empty, loadRelatedApps reuses it instead of requesting
     * again.
     */
    private ArrayList<AppInfo> relatedApps;
    RelativeLayout layoutRaider;
    RelativeLayout layoutReview;

    private View loadingIndicator;
    private View galleryView;
    private Handler relatedHandler;
    private Handler delayHandler;
    private Handler retryHandler;
    private CategoryGridView categoryGridView;

    private TextView textDoc;
    private TextView textRaider;
    private TextView textReview;

    private RelativeLayout layoutDoc;

    private GalleryAdapter galleryAdapter;

    String defaultTab = "0";
    String secondaryTab = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appManager = OnlineManager.getInstance(hostActivity);
        relatedHandler = new FragmentDetailMoreHandler(this);
        delayHandler = new FragmentDetailMoreResultHandler(this);

        // Saved state takes precedence over the intent, so a recreated fragment keeps the app
        // stored by onSaveInstanceState.
        if (savedInstanceState != null) {
            app = (AppInfo) savedInstanceState.getSerializable(EXTRA_APP);
        } else {
            app = (AppInfo) getIntent().getSerializableExtra(EXTRA_APP);
        }
        // appId stays 0 when no app was supplied.
        if (app != null) {
            appId = app.id;
        }
        retryHandler = new FragmentDetailMoreUiHandler(this);
    }

    /**
     * Launch ActivityHjResList with resource type
     *
     * @param type
     *            Resource type
     */
    void launchResList(String type) {
        // Without an app there is no package name to pass, so nothing is launched.
        if (null == app)
            return;
        Intent intent = new Intent(getActivity(), ActivityHjResList.class);
        intent.putExtra("packageName", this.app.packageName);
        intent.putExtra("resType", type);
        intent.putExtra("iconUrl", this.app.iconUrl);
        intent.putExtra("barname", this.app.name);
        startActivity(intent);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_detail_more, null);
    }

    @Override
    protected void setupContent(Bundle bundle) {
        // The reflective call only runs on SDK versions above 4; it uses a separate lookup of the
        // gallery view because the galleryView field is only assigned later in bindViews.
        if (DeviceInfo.getSdkVersionInt() > 4) {
            View galleryView = contentView.findViewById(R.id.detail_more_gallery);
            categoryGridView = (CategoryGridView) contentView.findViewById(R.id.category_game_gridview);
            try {
                // Invoked by reflection since the method may be missing on older platforms
                Method m = galleryView.getClass().getMethod("setScrollbarFadingEnabled",
                        new Class[]{boolean.class});
                m.invoke(galleryView, Boolean.TRUE);
            } catch (Throwable ex) {
                // A failed reflective call is only printed, and setup continues.
                ex.printStackTrace();
            }
        }

        // bindViews must run before loadRelatedApps and the handler message, since both rely on
        // the fields it assigns.
        bindViews();

        loadRelatedApps();
        // This undoes the GONE that bindViews just set on the gallery, so the gallery is shown
        // while the loading indicator is still visible.
        galleryView.setVisibility(View.VISIBLE);
        // the raiders and reviews links open the game's article lists
        retryHandler.sendEmptyMessage(201);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stored under the same key that onCreate reads back.
        bundle.putSerializable(EXTRA_APP, app);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    final void showDetailLinks() {
        layoutRaider.setVisibility(View.VISIBLE);
        layoutReview.setVisibility(View.VISIBLE);

        // If app is null, reading app.name throws a NullPointerException; the catch then falls
        // back to the generic labels that need no app name.
        try {
            textReview.setText(getString(R.string.detailapp_review, app.name));
            textRaider.setText(getString(R.string.detailapp_raider, app.name));
        } catch (Exception e) {
            textReview.setText(getString(R.string.detailapp_review_text));
            textRaider.setText(getString(R.string.detailapp_raider_text));
        }
    }

    final void hideDetailLinks() {
        layoutRaider.setVisibility(View.GONE);
        layoutReview.setVisibility(View.GONE);
    }

    /**
     * Find the views and hide the content sections until data is loaded
     */
    private void bindViews() {
        // The indicator stays visible until a non-empty related-apps result arrives in
        // handleMessage.
        this.loadingIndicator = contentView.findViewById(R.id.detail_more_gallery_fullscreen_loading_indicator);
        this.loadingIndicator.setVisibility(View.VISIBLE);
        this.galleryView = contentView.findViewById(R.id.detail_more_gallery);
        this.galleryView.setVisibility(View.GONE);

        this.textDoc = (TextView) contentView.findViewById(R.id.textDoc);
        this.textRaider = (TextView) contentView.findViewById(R.id.textRaider);
        this.textReview = (TextView) contentView.findViewById(R.id.textReview);

        // All three link sections start hidden; showRaiderInfo, showReviewInfo or showDetailLinks
        // reveal them.
        this.layoutDoc = (RelativeLayout) contentView.findViewById(R.id.layoutDoc);
        this.layoutDoc.setVisibility(View.GONE);
        this.layoutRaider = (RelativeLayout) contentView.findViewById(R.id.layoutRaider);
        layoutRaider.setVisibility(View.GONE);
        this.layoutReview = (RelativeLayout) contentView.findViewById(R.id.layoutReview);
        layoutReview.setVisibility(View.GONE);
    }

    /**
     * Load related apps from server and bind them into gallery
     */
    private void loadRelatedApps() {
        // A non-empty cache is shown at once with no network call; a null or empty cache falls
        // through to a new request.
        if (null != relatedApps && relatedApps.size() > 0) {
            showRelatedApps(relatedApps);
            return;
        }
        // A missing app or an empty package name leaves the grid unfilled and the loading
        // indicator visible.
        if (null == app || TextUtils.isEmpty(app.packageName))
            return;
        // The response is tagged with REQUEST_RELATED and routed through relatedHandler.
        appManager.requestRelativeApps(app.packageName, 0, 10, REQUEST_RELATED, relatedHandler);
    }

    private void showRelatedApps(ArrayList<AppInfo> apps) {
        // A new adapter is built from the relatedApps field and replaces any previous one on the
        // grid.
        galleryAdapter = new GalleryAdapter(hostActivity, relatedApps);
        categoryGridView.setAdapter(galleryAdapter);
    }

    class GalleryAdapter extends ArrayAdapter<AppInfo> {

        public GalleryAdapter(Context context, ArrayList<AppInfo> objects) {
            // Resource id 0 is passed because getView inflates its own item layout.
            super(context, 0, objects);
        }

        @Override
        public boolean isEnabled(int postion) {

            // Returning false for every position makes the grid items unselectable, so clicks are
            // handled only by the listener set on each item's frame in createGalleryItem.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            AppInfo appInfo = getItem(position);
            return createGalleryItem(appInfo, position);
        }
    }

    private FrameLayout createGalleryItem(AppInfo appInfo, int position) {
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(hostActivity).inflate(R.layout.special_gallery_item,
                null);
        // Each item gets its own listener bound to its AppInfo, so a tap opens that app.
        View.OnClickListener listener = new AppDetailClickListener(this, appInfo);
        frameLayout.setOnClickListener(listener);

        TextView nameTextView = (TextView) frameLayout.findViewById(R.id.name);
        nameTextView.setText(appInfo.name);
        TextView typeTextView = (TextView) frameLayout.findViewById(R.id.type);
        // The type shown is that of the gallery item itself.
        typeTextView.setText(appInfo.type);
        ImageView image = (ImageView) frameLayout.findViewById(R.id.image);
        // Icons are cached in memory and on disk and drawn with rounded corners of radius 20; the
        // placeholder background shows while the image loads.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(20)).showImageOnLoading(R.drawable.main_gallery_item_bg)
                .considerExifParams(true).build();
        ImageLoader.getInstance().displayImage(appInfo.iconUrl, image, options, null);

        return frameLayout;
    }

    protected void handleMessage(Message msg) {
        // msg.obj must be an HttpManager.HttpRequest whose result is a String; any other object
        // makes the cast fail.
        HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;
        String result;
        switch (request.errorCode) {

        case REQUEST_RELATED:
            result = (String) request.result;
            System.out.print("Relative result:" + result);
            relatedApps = appManager.parseRelativeApps(hostActivity, result);
            // On a null or empty parse the method returns early, so the loading indicator stays
            // visible and the grid keeps its previous content.
            if (relatedApps == null || relatedApps.size() == 0) {
                return;
            }
            showRelatedApps(relatedApps);
            loadingIndicator.setVisibility(View.GONE);
            break;
        case REQUEST_DETAIL:
            result = (String) request.result;
            // The same response string is parsed twice, once as a rank result for the raider link
            // and once as reviews for the review link.
            com.zenlalio.android.gamecenter.xml.XmlHandlerSet.ItemResult rank = XmlParser.parseRankResult(result);
            // A null rank result becomes a null list, which showRaiderInfo ignores.
            ArrayList<RankItem> items = rank == null ? null : rank.getItems();
            showRaiderInfo(items);
            ArrayList<CodeItem> codeItems = XmlParser.parseReviews(result);
            showReviewInfo(codeItems);

            break;
        }
    }

    protected void resendDelayed(Message msg) {
        // A fresh Message carries the same request object, because the incoming msg may be
        // recycled by the system after dispatch.
        Message message = Message.obtain();
        message.obj = msg.obj;
        // The copy is delivered to delayHandler 3000 ms later.
        delayHandler.sendMessageDelayed(message, 3000);
    }

    protected void showRaiderInfo(ArrayList<RankItem> items) {
        // Only the first item is used; with a null or empty list the section keeps its current
        // visibility, which is hidden after bindViews.
        if (items != null && items.size() > 0) {
            layoutRaider.setVisibility(View.VISIBLE);
            RankItem item1 = items.get(0);

            // The label is built from the item's name rather than the app's name, unlike
            // showDetailLinks.
            textRaider.setText(getString(R.string.detailapp_raider, item1.name));
            layoutRaider.setOnClickListener(new WebUrlClickListener(this, item1));
        }
    }

    protected void showReviewInfo(ArrayList<CodeItem> items) {
        // Works like showRaiderInfo: only the first review is shown, and its listener gets that
        // CodeItem.
        if (items != null && items.size() > 0) {
            layoutReview.setVisibility(View.VISIBLE);
            CodeItem item1 = items.get(0);
            textReview.setText(getString(R.string.detailapp_review, item1.name));
            layoutReview.setOnClickListener(new PromoWebClickListener(this, item1));
        }
    }
}
