/*
 * Click listener that opens DetailAppWebView with a CodeItem's summary field as the url extra,
 * started from the owning FragmentDetailMore.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.activity.DetailAppWebView;
import com.zenlalio.android.gamecenter.model.CodeItem;

/**
 * Extracted from {@link FragmentDetailMore}: opens the item's URL in
 * {@link DetailAppWebView}.
 */
class PromoWebClickListener implements View.OnClickListener {
    private final FragmentDetailMore owner;
    private final CodeItem item;

    PromoWebClickListener(FragmentDetailMore owner, CodeItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // A null item makes the click do nothing; otherwise the intent uses the fragment's current
        // activity as its context.
        if (item != null) {
            Intent intent = new Intent(owner.getActivity(), DetailAppWebView.class);
            intent.putExtra("url", item.summary);
            owner.startActivity(intent);
        }
    }
}
