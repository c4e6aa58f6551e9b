package com.zendalia.data.content.raw.article;

import android.text.TextUtils;

import com.zendalia.data.common.ResponseParser;
import com.zendalia.data.content.raw.BaseParser;
import com.zendalia.data.content.raw.info.d;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads {"info": {"title", "content", "ctime"}} into a detail; null when there is no "info".
 */
class ArticleDetailParser extends BaseParser<d> {

    @Override
    public d parse(HttpResponse response) {
        String body = ResponseParser.readString(response);
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (!json.has("info")) {
                return null;
            }
            JSONObject info = json.getJSONObject("info");
            d detail = new d();
            detail.a = info.optString("title", "");
            detail.b = info.optString("content", "");
            // ctime arrives in seconds
            detail.i = info.optLong("ctime", 0) * 1000;
            return detail;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
