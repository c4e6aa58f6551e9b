/*
 * Abstract screen with the same page setup as BaseVpiActivity, but it makes no status bar changes.
 * onCreate keeps the saved state and calls setUpLayout, which sets the layout, reads the display
 * metrics and calls initViews. initViews finds the views, calls the subclass's initTabs to fill
 * the page list, then calls setUpPager to bind the adapter, style the strip and select
 * currentPage. The inner adapter reads the fragments list live for page count, items and titles.
 */
package com.zenlalio.android.gamecenter.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.view.FullScreenLoadingView;
import com.zenlalio.android.gamecenter.widget.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVpiActivityWithout extends BaseActivity {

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
     * Ordered pages added by subclasses during initTabs; the adapter reads this list directly
     * rather than a copy.
     */
    private List<VpiFragment> fragments = new ArrayList<VpiFragment>();

    /**
     * Only setCurrentPage changes this, and setUpPager shows it as its final step.
     */
    private int currentPage = 0;

    private VpiPagerAdapter pagerAdapter = null;

    /**
     * Visible unless setTabVisibility changed it before setUpPager ran.
     */
    private int tabVisibility = View.VISIBLE;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on a first launch, or the previous state bundle when the activity is recreated.
        this.savedState = savedInstanceState;

        setUpLayout();

    }

    protected void setUpLayout() {
        // The layout must be inflated before initViews() looks up the views and the pager.
        setContentView(R.layout.vpi_tabs);

        // Read before initViews, because styleTabs runs inside it and converts its dp and sp sizes
        // with these metrics.
        displayMetrics = this.getResources().getDisplayMetrics();

        initViews();

    }

    /**
     * Applied only in setUpPager(), so it has to be set before or inside initTabs().
     */
    protected void setTabVisibility(int tabVisibility) {
        this.tabVisibility = tabVisibility;
    }

    protected void initViews() {
        loadingView = (FullScreenLoadingView) this.findViewById(R.id.fullscreen_loading_indicator);

        retryLayout = this.findViewById(R.id.retry_layout);
        retryButton = (Button) this.findViewById(R.id.retry_button);
        tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.indicator);

        // Subclasses add their pages here, before the adapter is bound in setUpPager().
        initTabs();

        setUpPager();
    }

    public void setUpPager() {

        // Created once and then reused each time setUpPager() runs again.
        if (pagerAdapter == null) {
            pagerAdapter = new VpiPagerAdapter(this.getSupportFragmentManager());
        }

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // ViewPager raises a limit below 1 to 1, so neighbouring pages stay loaded even with
        // DEFAULT_VALUE at 0.
        pager.setOffscreenPageLimit(DEFAULT_VALUE);
        // The pager gets its adapter before the tab strip is attached to it.
        pager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(pager);

        setActionBarView(pager);

        // Takes whatever value setTabVisibility left during initTabs.
        tabStrip.setVisibility(tabVisibility);

        styleTabs();
        // Runs after the adapter is bound, so the stored index refers to a page that exists.
        pager.setCurrentItem(currentPage);
    }

    /**
     * With a density of 3.0, the 1dp and 3dp sizes become 3 and 9 pixels, and 16sp at a scaled
     * density of 3.0 becomes 48; the cast truncates any fraction.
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

    protected void removeFragment(VpiFragment fragment) {
        fragments.remove(fragment);
    }

    protected void clearFragments() {
        fragments.clear();
    }

    /**
     * Ignored until pages exist. With 2 pages only 0 and 1 are accepted, and any other index
     * leaves the current choice unchanged.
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
            // Wraps an index past the end back into range. For example, 7 with 3 pages gives 7 % 3
            // = 1.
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
            // Has no bounds check, and returns null when the page was given no title.
            return fragments.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
