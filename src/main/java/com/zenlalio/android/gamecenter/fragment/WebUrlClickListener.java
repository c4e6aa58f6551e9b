/*
 * Click listener that opens DetailAppWebView with a RankItem's url field as the url extra, started
 * from the owning FragmentDetailMore.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.activity.DetailAppWebView;
import com.zenlalio.android.gamecenter.model.RankItem;

/**
 * Extracted from {@link FragmentDetailMore}: opens the item's URL in
 * {@link DetailAppWebView}.
 */
class WebUrlClickListener implements View.OnClickListener {
    private final FragmentDetailMore owner;
    private final RankItem item;

    WebUrlClickListener(FragmentDetailMore owner, RankItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // With a null item the click is ignored; otherwise the intent uses the fragment's current
        // activity as its context.
        if (item != null) {
            Intent intent = new Intent(owner.getActivity(), DetailAppWebView.class);
            intent.putExtra("url", item.url);
            owner.startActivity(intent);
        }
    }
}
