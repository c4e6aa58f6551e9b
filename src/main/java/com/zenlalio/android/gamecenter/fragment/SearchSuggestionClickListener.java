/*
 * Hides the suggestion panel on any click by passing false to the fragment's static
 * setPanelVisible.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

class SearchSuggestionClickListener implements View.OnClickListener {

    final FragnmentSearchSuggestion owner;

    SearchSuggestionClickListener(FragnmentSearchSuggestion owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FragnmentSearchSuggestion.setPanelVisible(this.owner, false);
    }

}
