/*
 * Chooses a screen to open when the floating view hides, based on the Special item captured at
 * construction. The item's subtitle picks the target: "1" an app detail page, "2" a category or
 * special list, "3" a gift detail page, "4" a promotion detail page; any other subtitle opens
 * nothing.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.Intent;

import com.zenlalio.android.gamecenter.fragment.VpiDetailApp;
import com.zenlalio.android.gamecenter.fragment.promotion.PromotionDetailActivity;
import com.zenlalio.android.gamecenter.fragment.promotion.RobDetailGift;
import com.zenlalio.android.gamecenter.model.Special;
import com.zenlalio.android.gamecenter.util.FloatViewManager;

class FloatViewClickAction implements FloatViewManager.HideListener {
    final ActivityMain activity;
    final Special item;

    FloatViewClickAction(ActivityMain activity, Special item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onHide() {
        // The constant-first equals keeps a null subtitle from throwing; it simply matches no
        // branch.
        if ("1".equals(item.subtitle)) {
            Intent intent = new Intent(activity, VpiDetailApp.class);
            intent.putExtra("extra_app", item.relatedApp);
            activity.startActivity(intent);
        } else if ("2".equals(item.subtitle)) {
            // Within subtitle "2", category.extra picks the list: "1" opens ActivityListApp with
            // the full header extras, "2" opens ActivitySpecialListApp with only id, label and
            // types; other values open nothing.
            if (item.category.extra.equals("1")) {
                Intent intent = new Intent(activity, ActivityListApp.class);
                intent.putExtra("_id", item.category.categoryId);
                intent.putExtra("label", item.category.name);
                intent.putExtra("showTitleBar", true);
                intent.putExtra("categoryName", item.category.name);
                intent.putExtra("ranking_type", "zhuanti");
                intent.putExtra("type", "app.list.category");
                intent.putExtra("fromPage", "Category");
                intent.putExtra("header", true);
                intent.putExtra("IsShowSpecialHeader", true);
                intent.putExtra("imageUrl", item.category.iconUrl);
                // Counts go in as strings, so the receiving screen must read them with
                // getStringExtra.
                intent.putExtra("browser_number", String.valueOf(item.category.browseCount));
                // A null or empty detailUrl falls back to the category name for special_intro.
                if (item.category.detailUrl != null && !item.category.detailUrl.equals("")) {
                    intent.putExtra("special_intro", item.category.detailUrl);
                } else {
                    intent.putExtra("special_intro", item.category.name);
                }
                intent.putExtra("publish_date", item.category.date);
                intent.putExtra("game_count", String.valueOf(item.category.appCount));
                // Only the two list branches add FLAG_ACTIVITY_NEW_TASK; the other targets start
                // in the current task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else if (item.category.extra.equals("2")) {
                Intent intent = new Intent(activity, ActivitySpecialListApp.class);

                intent.putExtra("_id", item.category.categoryId);
                intent.putExtra("label", item.category.name);
                intent.putExtra("ranking_type", "zhuanti");
                intent.putExtra("type", "app.list.special.category");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

        } else if ("3".equals(item.subtitle)) {
            Intent giftDetailIntent = new Intent(activity, RobDetailGift.class);
            giftDetailIntent.putExtra("extra_app", item.app);
            activity.startActivity(giftDetailIntent);
        } else if ("4".equals(item.subtitle)) {
            Intent intent = new Intent(activity, PromotionDetailActivity.class);
            intent.putExtra("extra_promotion", item.section);
            activity.startActivity(intent);
        }
    }

}
