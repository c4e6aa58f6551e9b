package com.zendalia.data.content.raw.article;

import com.zendalia.data.content.raw.info.HjInfoListItem;
import com.zendalia.data.content.raw.info.ListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One parsed page of articles.
 */
class ArticleListResult {
    boolean hasMore = false;
    long totalCount = 0;
    ListInfo info = new ListInfo();
    List<String> tags = new ArrayList<String>();
    List<HjInfoListItem> items = new ArrayList<HjInfoListItem>();
}
