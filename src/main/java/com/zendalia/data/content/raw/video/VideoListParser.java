/*
 * Turns a paged video list response into a VideoListResult. parseList checks for "total_cnt",
 * reads the has-more flag and walks the "list" array. It hands each entry to parseItem, which uses
 * this instance's flag to decide whether package names are read. Entries that fail to parse are
 * dropped, but a failure at list level discards the whole result.
 */
package com.zendalia.data.content.raw.video;

import android.text.TextUtils;

import com.zendalia.data.common.ResponseParser;
import com.zendalia.data.content.raw.BaseParser;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a paged video list. Each instance keeps its own skip flag.
 */
class VideoListParser extends BaseParser {
    /**
     * When true, package_name is not read and item.packageName keeps its default.
     */
    private boolean skipPackageName = false;

    public VideoListParser(boolean skip) {
        skipPackageName = skip;
    }

    /**
     * Returns null when any required field is missing or mistyped, and parseList then drops the
     * entry.
     */
    private HjVideoListItem parseItem(JSONObject object) {
        HjVideoListItem item = new HjVideoListItem();
        try {
            item.id = object.getString("id");
            item.title = object.getString("title");
            item.source = object.getString("source");
            item.typeTag = object.getString("type_tag");
            item.preview = object.getString("preview");
            if (skipPackageName == false) {
                item.packageName = object.getString("package_name");
            }
            // A missing or non-numeric view count is tolerated on its own: the item is kept with
            // its default view count.
            try {
                item.viewCount = object.getLong("v_cnt");
            } catch (Exception e) {
                e.printStackTrace();
            }
            item.ctime = object.getLong("ctime") * 1000;
        } catch (JSONException e) {
            e.printStackTrace();
            item = null;
        }
        return item;
    }

    @Override
    public Object parse(HttpResponse response) {
        return parseList(response);
    }

    /**
     * Returns null for an empty body, invalid JSON or a missing "total_cnt".
     */
    public VideoListResult parseList(HttpResponse response) {
        VideoListResult result = null;
        String resultString = ResponseParser.readString(response);
        if (!TextUtils.isEmpty(resultString)) {
            try {
                JSONObject jsonData = new JSONObject(resultString);
                if (jsonData.has("total_cnt")) {
                    result = new VideoListResult();
                    result.totalCount = jsonData.getLong("total_cnt");
                    // A total of zero or less returns early with no items and hasMore at its
                    // default, so callers see an empty result, not null.
                    if (result.totalCount <= 0) {
                        return result;
                    }

                    // Only exactly 1 counts as more pages; 0 or 2, for example, both give false.
                    if (jsonData.getInt("has_more") == 1) {
                        result.hasMore = true;
                    } else {
                        result.hasMore = false;
                    }
                    JSONArray staticsInfoArr = jsonData.getJSONArray("list");
                    int len = staticsInfoArr.length();
                    for (int i = 0; i < len; i++) {
                        HjVideoListItem item = parseItem(staticsInfoArr
                                .getJSONObject(i));
                        if (item != null) {
                            result.items.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                // we cant read anything from response
                e.printStackTrace();
                // Any exception after the result was created, such as a missing "list", throws
                // away the items already collected.
                result = null;
            }
        }
        return result;
    }
}
