package com.zendalia.data.content.raw.article;

import android.text.TextUtils;

import com.zendalia.data.common.ResponseParser;
import com.zendalia.data.content.raw.BaseParser;
import com.zendalia.data.content.raw.info.HjInfoListItem;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a page of articles: total_cnt, has_more, list[{id, title, ctime}] and optional
 * tags[{tag_name}]. Null when the body is not such a page; items missing a field are skipped.
 */
class ArticleListParser extends BaseParser<ArticleListResult> {

    @Override
    public ArticleListResult parse(HttpResponse response) {
        String body = ResponseParser.readString(response);
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (!json.has("total_cnt")) {
                return null;
            }
            ArticleListResult result = new ArticleListResult();
            result.totalCount = json.getLong("total_cnt");
            if (result.totalCount <= 0) {
                return result;
            }
            result.hasMore = json.getInt("has_more") == 1;
            JSONArray list = json.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject obj = list.getJSONObject(i);
                try {
                    HjInfoListItem item = new HjInfoListItem();
                    item.a = obj.getString("id");
                    item.b = obj.getString("title");
                    // ctime arrives in seconds
                    item.h = obj.getLong("ctime") * 1000;
                    result.items.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONArray tags = json.optJSONArray("tags");
            if (tags != null) {
                for (int i = 0; i < tags.length(); i++) {
                    JSONObject tag = tags.optJSONObject(i);
                    if (tag != null && tag.has("tag_name")) {
                        result.tags.add(tag.getString("tag_name"));
                    }
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
