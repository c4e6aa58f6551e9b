/*
 * Clears the search history through the owner's historyPanel, then empties the search input; the
 * given panel is used only to reach its owner.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

/**
 * 清空历史记录并清空输入框
 */
class VpiTabSearchClearListener implements View.OnClickListener {

    final VpiTabSearch.HistoryPanel panel;

    VpiTabSearchClearListener(VpiTabSearch.HistoryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        this.panel.owner.historyPanel.clear();
        this.panel.owner.searchInput.setText("");
    }

}
