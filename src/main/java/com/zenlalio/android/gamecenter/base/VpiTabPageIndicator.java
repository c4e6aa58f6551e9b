package com.zenlalio.android.gamecenter.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of text tabs, one per pager page. A tap on a tab selects its page (TabClickListener);
 * the tab of the current page is shown selected and scrolled into view.
 */
public class VpiTabPageIndicator extends HorizontalScrollView implements VpiPageChangeListener {

    ViewPager pager;
    /** Told through onTabSelected when the tab of the current page is tapped again. */
    VpiPageChangeListener pageChangeListener;

    private ViewPager.OnPageChangeListener listener;
    private final LinearLayout tabLayout;
    private final TabClickListener tabClickListener = new TabClickListener(this);
    private int selectedIndex;

    public VpiTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setupWithPager(ViewPager viewPager) {
        setupWithPagerAt(viewPager, viewPager.getCurrentItem());
    }

    @Override
    public void setupWithPagerAt(ViewPager viewPager, int currentItem) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (pager != null && pager != viewPager) {
            pager.setOnPageChangeListener(null);
        }
        pager = viewPager;
        viewPager.setOnPageChangeListener(this);

        tabLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            TabItemView tab = new TabItemView(getContext(), i);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setFocusable(true);
            tab.setOnClickListener(tabClickListener);
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        selectedIndex = -1;
        onTabSelected(currentItem);
    }

    /** Makes the page current and marks its tab selected. */
    @Override
    public void onTabSelected(int position) {
        if (pager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        pager.setCurrentItem(position);
        selectTab(position);
    }

    /** Stops following the pager and drops the tabs. */
    @Override
    public void detach() {
        if (pager != null) {
            pager.setOnPageChangeListener(null);
            pager = null;
        }
        tabLayout.removeAllViews();
    }

    /** The listener that also hears the pager's page changes. */
    @Override
    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void selectTab(int position) {
        if (position == selectedIndex) {
            return;
        }
        selectedIndex = position;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == position);
        }
        if (position >= 0 && position < tabLayout.getChildCount()) {
            final TabItemView tab = (TabItemView) tabLayout.getChildAt(position);
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    /** One tab; it knows the index of its page. */
    static class TabItemView extends TextView {
        private final int position;

        TabItemView(Context context, int position) {
            super(context);
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }
}
