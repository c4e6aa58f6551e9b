/*
 * Re-runs a past search when a history entry is tapped, writing the entry's keyword into the
 * search input before performSearch is called, so the input shows the chosen keyword.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

class VpiTabSearchHistoryClickListener implements View.OnClickListener {

    final VpiTabSearch.HistoryPanel panel;

    final String itemKeyword;

    VpiTabSearchHistoryClickListener(VpiTabSearch.HistoryPanel panel, String itemKeyword) {
        this.panel = panel;
        this.itemKeyword = itemKeyword;
    }

    @Override
    public void onClick(View v) {
        this.panel.owner.searchInput.setText(this.itemKeyword);
        this.panel.owner.performSearch();
    }

}
