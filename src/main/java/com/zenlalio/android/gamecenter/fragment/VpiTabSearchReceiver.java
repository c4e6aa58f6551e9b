/*
 * Reacts to three search broadcasts. broadcast_search_request only stores the keyword and puts it
 * in the input. history_broadcast_search_request hides the history panel and searches the keyword
 * directly, without changing the input or the stored keyword. The suggestion action stores the
 * keyword, fills the input and calls performSearch. Whatever the action, focus then moves to
 * focusView.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VpiTabSearchReceiver extends BroadcastReceiver {

    final VpiTabSearch owner;

    VpiTabSearchReceiver(VpiTabSearch owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action
                .equals("broadcast_search_request")) {
            this.owner.keyword = intent.getStringExtra("keyword");
            this.owner.searchInput.setText(this.owner.keyword);
        } else if (action
                .equals("history_broadcast_search_request")) {
            this.owner.hideHistoryPanel();
            this.owner.runSearch(intent.getStringExtra("keyword"));
        } else if (action
                .equals("broadcast_search_request_from_suggestion")) {
            // 联想词广播
            this.owner.keyword = intent.getStringExtra("keyword");
            this.owner.searchInput.setText(this.owner.keyword);
            this.owner.performSearch();
        }
        this.owner.focusView.requestFocus();
    }

}
