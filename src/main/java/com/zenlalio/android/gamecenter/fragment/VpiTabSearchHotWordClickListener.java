package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.view.View;

/**
 * A hot word searches its keywords through the history search request, which leaves the history
 * as it is.
 */
class VpiTabSearchHotWordClickListener implements View.OnClickListener {

    final VpiTabSearch owner;

    final String keywords;

    VpiTabSearchHotWordClickListener(VpiTabSearch owner, String keywords) {
        this.owner = owner;
        this.keywords = keywords;
    }

    @Override
    public void onClick(View v) {
        Intent broadcast = new Intent("history_broadcast_search_request");
        broadcast.putExtra("keyword", this.keywords);
        this.owner.sendBroadcast(broadcast);
    }

}
