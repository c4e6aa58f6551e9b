/*
 * Turns the JSON body of a video detail response into a VideoDetail. parseDetail checks that the
 * body is non-empty JSON with an "info" key. parseVideoDetail then reads the "info" object,
 * including its URL list, and the top-level "rec" recommendation array. Fields are read in a fixed
 * order, and the first missing or mistyped key ends reading. The fields read so far are kept, and
 * the object is still returned.
 */
package com.zendalia.data.content.raw.video;

import android.text.TextUtils;

import com.zendalia.data.common.ResponseParser;
import com.zendalia.data.content.raw.BaseParser;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoDetailParser extends BaseParser {

    /**
     * Order matters. A missing "urls" key, for example, also leaves keywords, typeTag, createTime,
     * viewCount and recommendations at their defaults, because reading stops at the first
     * exception.
     */
    private static VideoDetail parseVideoDetail(JSONObject videoJson) {
        VideoDetail videoDetail = new VideoDetail();
        try {
            JSONObject detailObject = videoJson.getJSONObject("info");
            videoDetail.title = detailObject.getString("title");
            videoDetail.description = detailObject.getString("desc");
            videoDetail.preview = detailObject.getString("preview");

            JSONArray urlsArray = detailObject.getJSONArray("urls");
            int urlsLength = urlsArray.length();
            for (int i = 0; i < urlsLength; i++) {
                // url JSON Object
                JSONObject urlObject = urlsArray.getJSONObject(i);
                VideoUrl url = new VideoUrl();
                url.url = urlObject.getString("url");
                url.platformType = urlObject.getInt("plat_type");
                videoDetail.urls.add(url);
            }

            String keywords = detailObject.getString("keywords");
            if (!TextUtils.isEmpty(keywords)) {
                // Split on a literal pipe. For example, "a|b|c" gives three keywords, and trailing
                // empty parts are dropped by String.split.
                videoDetail.keywords = keywords.split("\\|");
            }
            videoDetail.typeTag = detailObject.getString("type_tag");
            // convert seconds to milliseconds
            videoDetail.createTime = detailObject.getLong("ctime") * 1000;
            videoDetail.viewCount = detailObject.getString("v_cnt");

            // Recommendations sit at the top level of the response, beside "info", not inside it.
            JSONArray recommendationArray = videoJson.getJSONArray("rec");
            int recLength = recommendationArray.length();
            for (int i = 0; i < recLength; i++) {
                // recommendation json object
                JSONObject recObject = recommendationArray.getJSONObject(i);
                // Only title, id and preview are set for a recommendation; other item fields keep
                // their defaults.
                HjVideoListItem recItem = new HjVideoListItem();
                recItem.title = recObject.getString("title");
                recItem.id = recObject.getString("id");
                recItem.preview = recObject.getString("preview");
                videoDetail.recommendations.add(recItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoDetail;
    }

    @Override
    public Object parse(HttpResponse response) {
        return parseDetail(response);
    }

    /**
     * Returns null only for an empty body, invalid JSON or a missing "info" key; any other
     * response yields a non-null, possibly partial, VideoDetail.
     */
    public VideoDetail parseDetail(HttpResponse response) {
        VideoDetail videoDetail = null;
        String resultString = ResponseParser.readString(response);
        if (!TextUtils.isEmpty(resultString)) {
            try {
                JSONObject jsonData = new JSONObject(resultString);
                if (jsonData.has("info")) {
                    videoDetail = parseVideoDetail(jsonData);
                }
            } catch (JSONException e) {
                // we cant read anything from response
                e.printStackTrace();
            }
        }
        return videoDetail;
    }
}
