/*
 * Handles a tap on one album entry in the category list. It reports the click to the online
 * service, records a "sublook" event with the entry's position and name, and stamps the current
 * date in preferences. It then opens a detail screen chosen by the entry's extra flag: "1" opens
 * ActivityListApp with header and album-header extras, and "2" opens ActivitySpecialListApp with a
 * smaller set. Any other flag starts nothing, although the click report, event and date stamp are
 * still recorded. The owning fragment is reached through the adapter, and the other values come
 * from the fields captured at construction.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenlalio.android.gamecenter.activity.ActivityListApp;
import com.zenlalio.android.gamecenter.activity.ActivitySpecialListApp;
import com.zenlalio.android.gamecenter.model.CategoryInfo;
import com.zenlalio.android.gamecenter.util.DateUtils;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;
import com.zenlalio.appdata.AppDataAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击专辑跳转至专辑详情页面
 */
class CategoryListItemClickListener implements View.OnClickListener {

    /**
     * Gives access to the owning fragment, whose onlineService, hostActivity and startActivity are
     * all used in onClick.
     */
    final FragmentCategoryList.CategoryAdapter adapter;

    final CategoryInfo special;

    final int position;

    /**
     * Preformatted text passed through unchanged as the publish_date and game_count extras, and
     * only for flag "1".
     */
    final String publishDate;

    final String gameCount;

    CategoryListItemClickListener(FragmentCategoryList.CategoryAdapter adapter, CategoryInfo special,
                                  int position, String publishDate, String gameCount) {
        this.adapter = adapter;
        this.special = special;
        this.position = position;
        this.publishDate = publishDate;
        this.gameCount = gameCount;
    }

    @Override
    public void onClick(View v) {
        String name = special.name;
        int categoryId = special.categoryId;

        // 记录用户点击量
        this.adapter.owner.onlineService.reportClick(0, categoryId);
        // 记录统计
        Map<String, String> event = new HashMap<String, String>();
        event.put("position", String.valueOf(position));
        event.put("appName", name);
        AppDataAgent.onEvent(this.adapter.owner.hostActivity, "sublook", event);
        // Stores the date stamp under browse_special_state before the flag check, so it is written
        // on every click whatever the flag.
        PreferenceUtil.putString(this.adapter.owner.hostActivity, "browse_special_state", DateUtils.getDateStamp());

        if (special.extra.equals("1")) {
            // 用户点击时跳转页面
            Intent intent = new Intent();
            intent.setClassName(this.adapter.owner.hostActivity,
                    ActivityListApp.class.getName());
            intent.putExtra("_id", categoryId);
            intent.putExtra("label", name);
            intent.putExtra("showTitleBar", true);
            intent.putExtra("categoryName", special.name);
            intent.putExtra("ranking_type",
                    "zhuanti");
            intent.putExtra("type",
                    "app.list.category");
            intent.putExtra("fromPage",
                    "Category");

            // 专辑详情页需要展示头部布局
            intent.putExtra("header", true);
            intent.putExtra("position", position);
            // 专辑详情页需要展示专辑头部布局
            intent.putExtra("IsShowSpecialHeader", true);
            intent.putExtra("imageUrl", special.iconUrl);
            intent.putExtra("browser_number", String.valueOf(special.browseCount));

            // special_intro falls back to the album name when detailUrl is null or empty, so the
            // detail page always receives some intro text.
            if (!TextUtils.isEmpty(special.detailUrl)) {
                intent.putExtra("special_intro", special.detailUrl);
            } else {
                intent.putExtra("special_intro", special.name);
            }

            intent.putExtra("publish_date", publishDate);
            intent.putExtra("game_count", gameCount);
            // Both branches set the new-task flag and start the activity through the owner
            // fragment, not through the host activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.adapter.owner.startActivity(intent);
        } else if (special.extra.equals("2")) {
            Intent specialIntent = new Intent();
            specialIntent.setClassName(this.adapter.owner.hostActivity,
                    ActivitySpecialListApp.class.getName());
            specialIntent.putExtra("_id", categoryId);
            specialIntent.putExtra("label", name);
            specialIntent.putExtra("ranking_type",
                    "zhuanti");
            specialIntent.putExtra("type",
                    "app.list.special.category");
            specialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.adapter.owner.startActivity(specialIntent);
        }
    }

}
