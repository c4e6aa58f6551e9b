/*
 * Moves the indicator's pager to the clicked tab's position. When that tab was already current, it
 * also calls pageChangeListener.onTabSelected, so a repeated click on the same tab is still
 * reported.
 */
package com.zenlalio.android.gamecenter.base;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final VpiTabPageIndicator indicator;

    TabClickListener(final VpiTabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(final View view) {
        VpiTabPageIndicator.TabItemView currentTab = (VpiTabPageIndicator.TabItemView) view;
        // Read before setCurrentItem; afterwards it would always equal index.
        int currentTabItem = indicator.pager.getCurrentItem();
        int index = currentTab.getPosition();
        indicator.pager.setCurrentItem(index);
        if (currentTabItem == index) {
            // A null listener just skips the reselect report.
            if (indicator.pageChangeListener != null) {
                indicator.pageChangeListener.onTabSelected(index);
            }
        }

    }
}
