package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseVpiActivity;
import com.zenlalio.android.gamecenter.model.CategoryInfo;

/**
 * Specials screen of the home page: one FragmentCategoryList page for category -3, the special
 * topic list it loads from the network. The tab strip is hidden.
 */
public class VpiTabspecial extends BaseVpiActivity {

    private static final int SPECIAL_CATEGORY_ID = -3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleRes(R.string.specials).showHomeAsUp();
    }

    @Override
    protected void initTabs() {
        CategoryInfo special = new CategoryInfo();
        special.categoryId = SPECIAL_CATEGORY_ID;
        special.name = getString(R.string.specials);
        Intent intent = new Intent(getIntent());
        intent.putExtra("extra_category", special);
        addFragment(new FragmentCategoryList().setTitle(special.name).setIntent(intent));
        setTabVisibility(View.GONE);
    }
}
