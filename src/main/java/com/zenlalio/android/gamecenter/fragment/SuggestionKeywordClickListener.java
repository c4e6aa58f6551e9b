/*
 * Turns a tap on a suggested keyword into a broadcast_search_request_from_suggestion broadcast
 * carrying the keyword and the owning fragment's title and searchType. VpiTabSearchReceiver
 * handles that action by filling the search box and running the search.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.view.View;

class SuggestionKeywordClickListener implements View.OnClickListener {

    final String keyword;

    SuggestionKeywordClickListener(FragnmentSearchSuggestion.SuggestionItem item, String keyword) {
        this.suggestion = item;
        this.keyword = keyword;
    }

    final FragnmentSearchSuggestion.SuggestionItem suggestion;

    @Override
    public void onClick(View v) {
        Intent broadcast = new Intent(
                "broadcast_search_request_from_suggestion");
        broadcast.putExtra("keyword", this.keyword);
        broadcast.putExtra("title", this.suggestion.owner.title);
        broadcast.putExtra("searchType", this.suggestion.owner.searchType);
        this.suggestion.owner.hostActivity.sendBroadcast(broadcast);
    }

}
