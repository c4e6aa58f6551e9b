/*
 * Page change listener for a tab indicator. It can bind to a ViewPager, optionally at a given
 * item, add further listeners, detach, and report a click on the current tab through
 * onTabSelected.
 */
package com.zenlalio.android.gamecenter.base;

import android.support.v4.view.ViewPager;

interface VpiPageChangeListener extends ViewPager.OnPageChangeListener {
    void setupWithPager(ViewPager viewPager);

    void setupWithPagerAt(ViewPager viewPager, int currentItem);

    void onTabSelected(int position);

    void detach();

    void addPageChangeListener(ViewPager.OnPageChangeListener listener);
}
