package com.zendalia.data;

import android.content.Context;

import com.zendalia.data.content.raw.ContentSource;
import com.zendalia.data.content.raw.article.ArticleDetailTask;
import com.zendalia.data.content.raw.article.ArticleListTask;
import com.zendalia.data.content.raw.callback.ObjectCallback;
import com.zendalia.data.content.raw.callback.PagedListCallback;
import com.zendalia.data.content.raw.info.HjInfoListItem;
import com.zendalia.data.content.raw.info.d;

/**
 * Article client: the detail of one article and pages of a game's news, strategy and review
 * articles. Each request runs on its own thread and answers through its callback from there.
 */
public final class DataClient {
    /** Article types of the "type" parameter of articleByPackageUrl. */
    private static final int TYPE_NEWS = 1;
    private static final int TYPE_STRATEGY = 2;
    private static final int TYPE_REVIEW = 3;

    private static DataClient instance;

    private final Context context;

    private DataClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DataClient getInstance(Context context) {
        if (instance == null) {
            instance = new DataClient(context);
        }
        return instance;
    }

    public void requestDetail(ObjectCallback<d> callback, String articleId, ContentSource source) {
        ArticleDetailTask task = new ArticleDetailTask(context, articleId, source);
        task.setCallback(callback);
        task.execute();
    }

    public void requestNewsList(PagedListCallback<HjInfoListItem> callback, String packageName,
                                String gameName, int pageSize, int page, ContentSource source) {
        requestList(TYPE_NEWS, callback, packageName, gameName, pageSize, page, source);
    }

    public void requestStrategyList(PagedListCallback<HjInfoListItem> callback, String packageName,
                                    String gameName, int pageSize, int page, ContentSource source) {
        requestList(TYPE_STRATEGY, callback, packageName, gameName, pageSize, page, source);
    }

    public void requestReviewList(PagedListCallback<HjInfoListItem> callback, String packageName,
                                  String gameName, int pageSize, int page, ContentSource source) {
        requestList(TYPE_REVIEW, callback, packageName, gameName, pageSize, page, source);
    }

    private void requestList(int type, PagedListCallback<HjInfoListItem> callback, String packageName,
                             String gameName, int pageSize, int page, ContentSource source) {
        ArticleListTask task = new ArticleListTask(context, type, packageName, gameName, pageSize,
                page, source);
        task.setCallback(callback);
        task.execute();
    }
}
