/*
 * Opens the inner category list for the category captured at construction when its row is clicked,
 * passing the id as "_id" and the name as "label", using the adapter's activity as the context.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.fragment.FragmentInnerCategoryList;
import com.zenlalio.android.gamecenter.model.CategoryInfo;

class CategoryItemClickListener implements View.OnClickListener {
    final ActivityGameCategory.CategoryAdapter parent;
    final CategoryInfo asset;

    CategoryItemClickListener(ActivityGameCategory.CategoryAdapter adapter, CategoryInfo category) {
        parent = adapter;
        asset = category;
    }

    public void onClick(View view) {
        // A categoryId of -1 makes the click do nothing.
        if (asset.categoryId != -1) {
            String label = asset.name;

            int categoryId = asset.categoryId;

            Intent intent = new Intent();
            intent.setClassName(parent.activity, FragmentInnerCategoryList.class.getName());
            intent.putExtra("_id", categoryId);
            intent.putExtra("label", label);
            parent.activity.startActivity(intent);
        }
    }
}
