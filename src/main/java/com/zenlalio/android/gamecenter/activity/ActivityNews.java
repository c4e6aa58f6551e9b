package com.zenlalio.android.gamecenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendalia.data.DataClient;
import com.zendalia.data.content.raw.ContentSource;
import com.zendalia.data.content.raw.info.HjInfoListItem;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.fragment.res.StrategyResAdapter;
import com.zenlalio.android.gamecenter.view.CategoryGridView;

import java.util.ArrayList;

/**
 * Guides, news and reviews of the game named by the "content" extra (the news search of
 * FragmentNews): three paged grids filled through NewsLoadHandler; the guides and news have a
 * "more" row, and the retry view loads all three again.
 */
public class ActivityNews extends BaseActivity {

    private static final int PAGE_SIZE = 3;

    Handler handler;
    String gameId;

    ArrayList<HjInfoListItem> strategyItems = new ArrayList<HjInfoListItem>();
    ArrayList<HjInfoListItem> newsItems = new ArrayList<HjInfoListItem>();
    ArrayList<HjInfoListItem> reviewItems = new ArrayList<HjInfoListItem>();
    StrategyResAdapter strategyAdapter;
    StrategyResAdapter newsAdapter;
    StrategyResAdapter reviewAdapter;
    boolean strategyHasMore = true;
    boolean newsHasMore = true;
    boolean reviewHasMore = true;
    /** The last page loaded of each list; requests ask for the next one. */
    int strategyPage;
    int newsPage;
    int reviewPage;

    RelativeLayout strategyLayout;
    RelativeLayout newLayout;
    RelativeLayout reviewLayout;
    ProgressBar strategyProgress;
    ProgressBar newsProgress;
    ProgressBar reviewProgress;
    TextView strategyMore;
    TextView newsMore;
    TextView reviewMore;
    RelativeLayout strategyMoreLayout;
    RelativeLayout newsMoreLayout;
    RelativeLayout reviewMoreLayout;
    View loadingView;
    View retryLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        gameId = getIntent().getStringExtra("content");
        setActionBarTitle(gameId).showHomeAsUp();
        handler = new NewsLoadHandler(this);
        strategyAdapter = new StrategyResAdapter(this, strategyItems);
        newsAdapter = new StrategyResAdapter(this, newsItems);
        reviewAdapter = new StrategyResAdapter(this, reviewItems);

        findViewById(R.id.search_layout).setVisibility(View.GONE);
        strategyLayout = (RelativeLayout) findViewById(R.id.strategy_layout);
        newLayout = (RelativeLayout) findViewById(R.id.new_layout);
        reviewLayout = (RelativeLayout) findViewById(R.id.review_layout);
        ((CategoryGridView) findViewById(R.id.strategy_gridview)).setAdapter(strategyAdapter);
        ((CategoryGridView) findViewById(R.id.news_gridview)).setAdapter(newsAdapter);
        ((CategoryGridView) findViewById(R.id.review_gridview)).setAdapter(reviewAdapter);
        strategyProgress = (ProgressBar) findViewById(R.id.strategy_progress);
        newsProgress = (ProgressBar) findViewById(R.id.news_progress);
        reviewProgress = (ProgressBar) findViewById(R.id.review_progress);
        strategyMore = (TextView) findViewById(R.id.strategy_more);
        newsMore = (TextView) findViewById(R.id.news_more);
        reviewMore = (TextView) findViewById(R.id.review_more);
        strategyMoreLayout = (RelativeLayout) findViewById(R.id.strategy_more_layout);
        newsMoreLayout = (RelativeLayout) findViewById(R.id.news_more_layout);
        reviewMoreLayout = (RelativeLayout) findViewById(R.id.review_more_layout);
        strategyMore.setOnClickListener(new NewsFirstLoadClickListener(this));
        newsMore.setOnClickListener(new NewsSecondLoadClickListener(this));
        loadingView = findViewById(R.id.asset_list_fullscreen_loading_indicator);
        retryLayout = findViewById(R.id.retry_layout);
        findViewById(R.id.retry_button).setOnClickListener(new NewsClickListener(this));

        loadNewsList(gameId, ContentSource.hj_gamecenter);
    }

    /** Loads the first page of the three lists of the game; without a game name the retry view shows. */
    void loadNewsList(String gameName, ContentSource source) {
        if (gameName == null || gameName.length() == 0) {
            loadingView.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
            return;
        }
        loadStrategy(strategyPage, source);
        loadNews(newsPage, source);
        DataClient.getInstance(this).requestReviewList(new NewsThirdPageCallback(this), "", gameId,
                PAGE_SIZE, reviewPage + 1, source);
        loadingView.setVisibility(View.GONE);
    }

    void loadStrategy(int page, ContentSource source) {
        DataClient.getInstance(this).requestStrategyList(new NewsFirstPageCallback(this), "", gameId,
                PAGE_SIZE, page + 1, source);
    }

    void loadNews(int page, ContentSource source) {
        DataClient.getInstance(this).requestNewsList(new NewsSecondPageCallback(this), "", gameId,
                PAGE_SIZE, page + 1, source);
    }
}
