package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlalio.android.gamecenter.base.BaseVpiActivity;

/**
 * Guess-you-like screen: one FragmentListApp page of list type "guess_like", titled by the "label"
 * extra. The tab strip is hidden.
 */
public class VpiGuessLike extends BaseVpiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getIntent().getStringExtra("label")).showHomeAsUp();
    }

    @Override
    protected void initTabs() {
        Intent intent = new Intent(getIntent());
        intent.putExtra("type", "guess_like");
        addFragment(new FragmentListApp().setTitle(intent.getStringExtra("label")).setIntent(intent));
        setTabVisibility(View.GONE);
    }
}
