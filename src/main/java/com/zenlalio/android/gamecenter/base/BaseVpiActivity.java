/*
 * Abstract screen that shows a list of VpiFragment pages in a ViewPager under a tab strip.
 * onCreate keeps the saved state and calls setUpLayout, which sets the layout, reads the display
 * metrics and calls initViews. initViews finds the views, lets the subclass fill the page list
 * through initTabs, then calls setUpPager to bind the adapter, style the tabs and open
 * currentPage. The inner adapter shares the fragments list and reads it live for count, pages and
 * titles. Once the pager is built, the status bar is made translucent on API 19 and above and is
 * tinted on every version.
 */
package com.zenlalio.android.gamecenter.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.util.StatusBarTint;
import com.zenlalio.android.gamecenter.view.FullScreenLoadingView;
import com.zenlalio.android.gamecenter.widget.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVpiActivity extends BaseActivity {

    public static final String TAG = "AbsVpiActivity";

    protected static final int DEFAULT_VALUE = 0;

    protected PagerSlidingTabStrip tabStrip;
    public FullScreenLoadingView loadingView;
    public View retryLayout;
    public Button retryButton;

    private DisplayMetrics displayMetrics;

    protected String className = this.getClass().getSimpleName();

    // when Activity is recreating. saving the Fragment's state.
    protected Bundle savedState = null;

    /**
     * Pages in tab order. Subclasses fill it through addFragment inside initTabs, and
     * VpiPagerAdapter reads it directly.
     */
    private List<VpiFragment> fragments = new ArrayList<VpiFragment>();

    /**
     * Index selected at the end of setUpPager. It changes only through setCurrentPage, and only to
     * an index inside the list.
     */
    private int currentPage = 0;

    private VpiPagerAdapter pagerAdapter = null;

    /**
     * Starts as visible; setTabVisibility replaces it, and setUpPager applies it.
     */
    private int tabVisibility = View.VISIBLE;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on a first launch; on recreation it holds the earlier state bundle for subclasses
        // to read.
        this.savedState = savedInstanceState;

        setUpLayout();
    }

    protected void setUpLayout() {
        // The layout must be set first, because initViews() looks up its views and setUpPager() finds
        // the pager in it.
        setContentView(R.layout.vpi_tabs);

        // Read before initViews() runs, since styleTabs() converts its dp and sp sizes with these
        // metrics.
        displayMetrics = this.getResources().getDisplayMetrics();

        initViews();

        // translucent status bar on API 19 and above
        int sdkVersionInt = Build.VERSION.SDK_INT;
        // API level 19 is the first release that has FLAG_TRANSLUCENT_STATUS.
        if (sdkVersionInt >= 19) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The tint sits outside the version check, so it is set up on every API level.
        StatusBarTint mTintManager = new StatusBarTint(this);
        mTintManager.setEnabled(true);
        mTintManager.setTintColor(Color.parseColor("#2e3a43"));

    }

    /**
     * Only takes effect when setUpPager() next applies it, so it must be called before setup, for
     * example from initTabs().
     */
    protected void setTabVisibility(int tabVisibility) {
        this.tabVisibility = tabVisibility;
    }

    protected void initViews() {
        loadingView = (FullScreenLoadingView) this.findViewById(R.id.fullscreen_loading_indicator);
        retryLayout = this.findViewById(R.id.retry_layout);
        retryButton = (Button) this.findViewById(R.id.retry_button);

        tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.indicator);

        // Pages must be added here, before setUpPager() binds the adapter, or the pager starts with
        // a count of zero.
        initTabs();

        setUpPager();
    }

    public void setUpPager() {
        // Built once and reused, so a second setUpPager call rebinds the same adapter instead of
        // creating another.
        if (pagerAdapter == null) {
            pagerAdapter = new VpiPagerAdapter(this.getSupportFragmentManager());
        }

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // ViewPager raises any offscreen limit below 1 to 1, so with DEFAULT_VALUE at 0, one page
        // on each side of the current one still stays loaded.
        pager.setOffscreenPageLimit(DEFAULT_VALUE);
        // Set before setViewPager so the pager already has its adapter when the tab strip is
        // attached.
        pager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(pager);

        setActionBarView(pager);

        // Applies whatever setTabVisibility stored during initTabs; later calls have no effect
        // until setUpPager runs again.
        tabStrip.setVisibility(tabVisibility);

        styleTabs();

        // Done last, so an index chosen with setCurrentPage inside initTabs is the page shown
        // first.
        pager.setCurrentItem(currentPage);
    }

    /**
     * Sizes are converted to whole pixels with displayMetrics. For example, 3dp at a density of
     * 2.0 gives 6 pixels, and 16sp at a scaled density of 2.0 gives 32; the int cast drops any
     * fraction.
     */
    private void styleTabs() {

        tabStrip.a(true);
        tabStrip.g(Color.parseColor("#a8a8a8"));
        tabStrip.i((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.d((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics));
        tabStrip.l((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.b(Color.parseColor("#f16216"));
        tabStrip.o(Color.parseColor("#f16216"));
        tabStrip.q(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected abstract void initTabs();

    protected void addFragment(VpiFragment fragment) {
        fragments.add(fragment);
    }

    /**
     * Uses equals to find the fragment, removes only its first occurrence, and does nothing if it
     * is absent.
     */
    protected void removeFragment(VpiFragment fragment) {
        fragments.remove(fragment);
    }

    protected void clearFragments() {
        fragments.clear();
    }

    /**
     * Call this after the pages are added. With 3 pages, 2 is kept while 3 or -1 is ignored; on an
     * empty list every index is ignored.
     */
    protected void setCurrentPage(int currentPage) {
        if (currentPage >= 0 && fragments != null && currentPage < fragments.size()) {
            this.currentPage = currentPage;
        }
    }

    class VpiPagerAdapter extends FragmentPagerAdapter {
        public VpiPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == -1) {
                return null;
            }
            // Positions past the end wrap around. For example, position 4 with 3 pages becomes 4 %
            // 3 = 1.
            if (position >= fragments.size()) {
                // 容错：position 越界时按 size 取模
                if (fragments.size() >= 0 && fragments.size() != 0) {
                    position = position % fragments.size();
                } else {
                    position = 0; // 如果是size=0，这里position也要是=0
                }
                return fragments.get(position);
            }
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is whatever VpiFragment.setTitle stored, so it is null for a page that
            // never had one; the position is not range-checked here.
            return fragments.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
