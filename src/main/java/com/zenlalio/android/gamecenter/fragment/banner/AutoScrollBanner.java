/*
 * Drives a looping, self-advancing image banner on a SlowSpeedGallery. setItems installs an
 * adapter that reports Integer.MAX_VALUE rows and maps each row to an entry by modulo, so
 * scrolling never reaches an end, and the dots follow the selection through the same modulo.
 * startAutoScroll posts message 0 to AutoScrollHandler, which advances one row and re-posts itself
 * every scrollDelay milliseconds until stopAutoScroll removes it; touches push the next step back.
 * bindLoader hides the gallery behind the toggle view until ExpandClickListener reveals it and
 * submits the stored request.
 */
package com.zenlalio.android.gamecenter.fragment.banner;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.activity.ActivityListApp;
import com.zenlalio.android.gamecenter.activity.WebActivity;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.Author;
import com.zenlalio.android.gamecenter.model.CategoryInfo;
import com.zenlalio.android.gamecenter.model.EntryBase;
import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.fragment.VpiDetailApp;
import com.zenlalio.android.gamecenter.fragment.promotion.PromotionDetailActivity;
import com.zenlalio.android.gamecenter.fragment.promotion.RobDetailActivity;
import com.zenlalio.android.gamecenter.fragment.promotion.RobDetailGift;
import com.zenlalio.android.gamecenter.fragment.promotion.RobDetailOpenService;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.widget.ScreenPointLayout;
import com.zenlalio.android.gamecenter.widget.SlowSpeedGallery;
import com.zenlalio.android.gamecenter.widget.roundedImageView.RoundedImageView;
import com.zenlalio.appdata.AppDataAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 带滚动的广告样式
 */
public class AutoScrollBanner implements BannerView {
    /**
     * Set by setItems and read by the adapter, the selection listener and the click listener, all
     * through position % items.size(), so it must be non-empty once set.
     */
    private ArrayList<EntryBase> items;

    /**
     * context, pointLayout, gallery, loadListener and toggleView have package access because
     * ExpandClickListener reads them directly.
     */
    Context context;

    // 点
    ScreenPointLayout pointLayout;

    // 可以滑动的图片
    SlowSpeedGallery gallery;

    /**
     * Schedules scroll steps as what=0 messages; startAutoScroll and the touch listener remove any
     * pending one before posting, so repeated calls do not start a second loop.
     */
    private AutoScrollHandler scrollHandler;

    /**
     * Milliseconds between automatic steps, and also the pause after a touch; 4000 unless
     * setScrollDelay changes it.
     */
    private long scrollDelay = 4000;

    /**
     * Stored by bindLoader and submitted to OnlineManager by ExpandClickListener when the toggle
     * view is clicked; null until bindLoader runs.
     */
    HttpManager.HttpRequest loadListener;

    // 展开按钮
    LinearLayout toggleView;

    public AutoScrollBanner(Context context, SlowSpeedGallery gallery,
            ScreenPointLayout pointLayout, LinearLayout toggleView) {
        this.context = context;
        this.pointLayout = pointLayout;
        this.gallery = gallery;
        scrollHandler = new AutoScrollHandler();
        // A fading edge length of zero removes the faded borders the gallery would draw at its
        // edges.
        this.gallery.setFadingEdgeLength(0);
        this.gallery.setOnTouchListener(new TouchPauseListener());
        this.toggleView = toggleView;
        // The toggle view is clickable from construction, but what it submits is whatever request
        // bindLoader stored, if any.
        this.toggleView.setOnClickListener(new ExpandClickListener(this));
    }

    @Override
    public void setItems(ArrayList<EntryBase> items) {
        this.items = items;
        // A new adapter per call, so replacing the list redraws every row from the new entries.
        gallery.setAdapter(new BannerAdapter(context));

        // Starts at a row between 0 and 9999 instead of row 0; the entry shown is that row modulo
        // the list size, e.g. row 4007 with 3 entries shows entry 2.
        gallery.setSelection((int) (System.currentTimeMillis() % 10000));
        // One dot per entry, lit by the selection listener below with the same modulo the adapter
        // uses.
        pointLayout.setPointCount(this.items.size());
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // E.g. row 4008 with 3 entries lights dot 0, the same entry the adapter draws at
                // that row.
                pointLayout.setSelectedPoint(position % items.size());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // ItemClickListener applies the same modulo to find the clicked entry.
        gallery.setOnItemClickListener(new ItemClickListener());
    }

    /**
     * This banner uses only EntryBase items; app lists are ignored.
     */
    @Override
    public void setApps(ArrayList<AppInfo> apps) {
    }

    /**
     * The first automatic step comes a full scrollDelay after this call, and a pending step is
     * cancelled first so the countdown restarts.
     */
    public void startAutoScroll() {
        if (scrollHandler != null) {
            scrollHandler.removeMessages(0);
            scrollHandler.sendEmptyMessageDelayed(0, scrollDelay);
        }
    }

    /**
     * Cancels only the pending step; the current selection stays where it is.
     */
    public void stopAutoScroll() {
        if (scrollHandler != null) {
            scrollHandler.removeMessages(0);
        }
    }

    /**
     * Takes effect at the next post; a step already queued keeps the delay it was posted with.
     */
    public void setScrollDelay(long delay) {
        scrollDelay = delay;
    }

    /**
     * Hides the gallery and dots with INVISIBLE, which keeps their layout space, and shows the
     * toggle view; nothing is loaded here, the request waits for ExpandClickListener.
     */
    @Override
    public void bindLoader(HttpManager.HttpRequest loadListener) {
        this.loadListener = loadListener;

        gallery.setVisibility(View.INVISIBLE);
        pointLayout.setVisibility(View.INVISIBLE);

        toggleView.setVisibility(View.VISIBLE);
    }

    /**
     * Overrides dispatchMessage rather than handleMessage, so every message it receives, whatever
     * its what value or callback, advances the gallery by one row with animation and then posts
     * the next step to itself; the loop ends only when stopAutoScroll removes the pending message.
     */
    private class AutoScrollHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // Stepping by one row relies on the adapter's Integer.MAX_VALUE row count, with the
            // entry chosen by modulo, e.g. row 5 with 3 entries shows entry 2.
            gallery.setSelection(gallery.getSelectedItemPosition() + 1, true);
            // msg.getTarget() is this handler, so the next step returns to the same loop.
            msg.getTarget().sendEmptyMessageDelayed(0, scrollDelay);
        }
    }

    /**
     * On ACTION_DOWN and ACTION_MOVE the next automatic step is pushed a full scrollDelay ahead,
     * so none fires until that long after the last down or move event; UP and CANCEL leave the
     * rescheduled step in place.
     */
    private class TouchPauseListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (scrollHandler != null) {
                    scrollHandler.removeMessages(0);
                    scrollHandler.sendEmptyMessageDelayed(0, scrollDelay);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            }
            // Returning false leaves the event unconsumed, so the gallery still performs its own
            // scrolling and click handling.
            return false;
        }
    }

    /**
     * Reports Integer.MAX_VALUE rows and maps row r to items.get(r % items.size()), giving an
     * endless carousel over a finite list; getItem and getItemId return the row number itself.
     */
    private class BannerAdapter extends BaseAdapter {
        private Context context;

        public BannerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final EntryBase item = items.get(position % items.size());
            String bannerUrl = null;
            // position picks the field that holds the image URL: 1, 3, 4 and 5 read the app's
            // bannerUrl, 2 the category image, 6 author.city and 7 the section image; any other
            // value leaves the URL null, which shows default_banner through showImageForEmptyUri.
            if (item.position == 1 || item.position == 3
                    || item.position == 4 || item.position == 5) {
                bannerUrl = item.app.bannerUrl;
            } else if (item.position == 2) {
                bannerUrl = item.category.imageUrl;
            } else if (item.position == 6) {
                bannerUrl = item.author.city;
            } else if (item.position == 7) {
                bannerUrl = item.section.imageUrl;
            }

            // The indicator is updated by the selection callback set in setItems, not here.

            RoundedImageView imageView;
            // Reused views are cast directly because this adapter only ever returns
            // RoundedImageView instances.
            if (convertView != null) {
                imageView = (RoundedImageView) convertView;
            } else {
                imageView = new RoundedImageView(context);
            }

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Layout params are set on every call so each image fills the gallery row in both
            // width and height.
            Gallery.LayoutParams lps = new Gallery.LayoutParams(
                    Gallery.LayoutParams.MATCH_PARENT,
                    Gallery.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(lps);

            imageView.setCornerRadius(5f);
            // default_banner is shown while loading, on failure and for a null URL; images are
            // cached in memory and on disk.
            ImageLoader
                    .getInstance()
                    .displayImage(
                            bannerUrl,
                            imageView,
                            new DisplayImageOptions.Builder()
                                    .cacheInMemory(true)
                                    .cacheOnDisc(true)
                                    .showImageForEmptyUri(
                                            R.drawable.default_banner)
                                    .showImageOnFail(R.drawable.default_banner)
                                    .showStubImage(R.drawable.default_banner)
                                    .build(), null);
            return imageView;
        }

    }

    /**
     * Maps the clicked row to its entry, opens a screen chosen by the entry's position value, and
     * logs a homeADlook event on every click, including ones that open nothing.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            // E.g. row 4010 with 4 entries gives index 2, which is also sent as the position extra
            // and event field.
            int realId = position % items.size();

            // 主动上报广告流量
            String appName = null;
            EntryBase item = items.get(realId);

            // For value 1 the app click is reported even when no screen opens; the detail opens
            // only when showDetail is exactly "1", otherwise the logged name stays null.
            if (item.position == 1) {
                AppInfo app = items.get(realId).app;
                if (app != null) {
                    OnlineManager.getInstance(context).reportAppClick(app.id);
                    if (TextUtils.equals(app.showDetail, "1")) {

                        appName = app.name;
                        // statType is set on the entry's own AppInfo, so the change stays in items
                        // after the click.
                        app.statType = 1;
                        Intent intent = new Intent();
                        intent.setClassName(context,
                                VpiDetailApp.class.getName());
                        intent.putExtra("extra_app", app);
                        context.startActivity(intent);
                    }
                }
            } else if (item.position == 2) {
                // Value 2 reports a click with type 0 and the category id, then opens
                // ActivityListApp with the category's intro, image, counts and publish date as
                // extras.
                CategoryInfo special = items.get(realId).category;
                String game_count = String.valueOf(special.gameCount);
                String publish_date = special.publishDate;
                appName = special.intro;
                int id2 = special.id;
                // 专题统计id
                OnlineManager.getInstance(context).reportClick(0, id2);

                Intent specialIntent = new Intent();
                specialIntent.setClassName(context,
                        ActivityListApp.class.getName());
                specialIntent.putExtra("_id", id2);
                specialIntent.putExtra("label", appName);
                specialIntent.putExtra("showTitleBar", true);
                specialIntent.putExtra("ranking_type", "zhuanti");
                specialIntent.putExtra("type", "app.list.category");
                // 设置用于统计的参数
                specialIntent.putExtra("fromPage", "Category");

                specialIntent.putExtra("header", true);
                specialIntent.putExtra("position", realId);
                specialIntent.putExtra("IsShowSpecialHeader", true);
                specialIntent.putExtra("imageUrl", special.imageUrl);
                specialIntent.putExtra("browser_number",
                        String.valueOf(special.browseCount));
                specialIntent.putExtra("special_intro", special.intro);
                specialIntent.putExtra("publish_date", publish_date);
                specialIntent.putExtra("game_count", game_count);

                // Only this branch adds FLAG_ACTIVITY_NEW_TASK; Android requires that flag when
                // startActivity is called from a non-Activity context.
                specialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(specialIntent);
            } else if (item.position == 3) {
                // Values 3, 4 and 5 all pass the same AppInfo as extra_app but open different
                // screens with type 0, 2 and 1 and take the logged name from giftName,
                // activityName or serverName.
                AppInfo app = items.get(realId).app;
                appName = app.giftName;
                Intent rodGift = new Intent();
                rodGift.setClassName(context, RobDetailGift.class.getName());
                rodGift.putExtra("extra_app", app);
                rodGift.putExtra("type", 0); // 上网抢礼包
                context.startActivity(rodGift);
            } else if (item.position == 4) {
                AppInfo app = items.get(realId).app;
                appName = app.activityName;
                Intent rodService = new Intent();
                rodService.setClassName(context,
                        RobDetailActivity.class.getName());
                rodService.putExtra("extra_app", app);
                rodService.putExtra("type", 2);
                context.startActivity(rodService);

            } else if (item.position == 5) {
                AppInfo app = items.get(realId).app;
                appName = app.serverName;
                Intent openService = new Intent();
                openService.setClassName(context,
                        RobDetailOpenService.class.getName());
                openService.putExtra("extra_app", app);
                openService.putExtra("type", 1); // 新服开测
                context.startActivity(openService);
            } else if (item.position == 6) {
                Author author = items.get(realId).author;
                Intent authorIntent = new Intent(context, WebActivity.class);
                // Value 6 opens WebActivity with the author's nickname field as the url extra and
                // sets no name for the event.
                authorIntent.putExtra("url", author.nickname);
                context.startActivity(authorIntent);
            } else if (item.position == 7) {
                // Value 7 passes the whole PromotionInfo as extra_promotion with type 2 and logs
                // its title.
                PromotionInfo promotion = items.get(realId).section;
                appName = promotion.title;
                Intent promotionIntent = new Intent(context,
                        PromotionDetailActivity.class);
                promotionIntent.putExtra("extra_promotion", promotion);
                promotionIntent.putExtra("type", 2);
                context.startActivity(promotionIntent);
            }

            Map<String, String> adClick = new HashMap<String, String>();
            adClick.put("position", String.valueOf(realId));
            // appName is null for value 6, for unmatched values and for a value-1 app whose detail
            // did not open.
            adClick.put("appName", appName);
            AppDataAgent.onEvent(context, "homeADlook", adClick);
        }
    }
}
