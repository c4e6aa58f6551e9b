package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.zenlalio.android.gamecenter.activity.ActivityListApp;

/**
 * The apps of one game category, started as an activity from the category screen with "_id" and
 * "label": the app list of type app.list.category for that id, titled with the label.
 */
public class FragmentInnerCategoryList extends ActivityListApp {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra("type", "app.list.category");
        intent.putExtra("categoryName", intent.getStringExtra("label"));
        super.onCreate(savedInstanceState);
    }
}
