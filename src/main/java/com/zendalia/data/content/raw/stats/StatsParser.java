/*
 * Turns the JSON body of a content-count response into a StatsData. parseStats reads the body and
 * checks for an "info" key. It then hands off to parseStatsInfo, which takes the four counts from
 * the first entry of that array. The result is null only when the body is empty, is not JSON, or
 * has no "info" key.
 */
package com.zendalia.data.content.raw.stats;

import android.text.TextUtils;

import com.zendalia.data.common.ResponseParser;
import com.zendalia.data.content.raw.BaseParser;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsParser extends BaseParser {

    private static final String INFO_KEY = "info";
    private static final String STRATEGY_CNT_KEY = "strategy_cnt";
    private static final String JUDGEMENT_CNT_KEY = "judgement_cnt";
    private static final String ENTERTAINMENT_CNT_KEY = "entertainment_cnt";
    private static final String VIDEO_CNT_KEY = "video_cnt";

    /**
     * Only element 0 of the "info" array is read. An empty array gives a StatsData with default
     * counts. If a key is missing partway, the exception is caught and the partly filled object is
     * still returned, never null.
     */
    private static StatsData parseStatsInfo(JSONObject statsObject) {
        StatsData statsData = new StatsData();
        try {
            JSONArray jsonArray = statsObject.getJSONArray(INFO_KEY);
            if (jsonArray.length() > 0) {
                JSONObject jsonInfo = jsonArray.getJSONObject(0);
                statsData.entertainmentCount = jsonInfo
                        .getInt(ENTERTAINMENT_CNT_KEY);
                statsData.videoCount = jsonInfo.getInt(VIDEO_CNT_KEY);
                statsData.strategyCount = jsonInfo.getInt(STRATEGY_CNT_KEY);
                statsData.judgementCount = jsonInfo.getInt(JUDGEMENT_CNT_KEY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statsData;
    }

    @Override
    public Object parse(HttpResponse response) {
        return parseStats(response);
    }

    /**
     * Returns null for an empty body, invalid JSON or a missing "info" key. Otherwise it returns a
     * non-null StatsData, even if some counts could not be read.
     */
    public StatsData parseStats(HttpResponse response) {
        StatsData statsData = null;
        String resultString = ResponseParser.readString(response);
        if (!TextUtils.isEmpty(resultString)) {
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                if (jsonObject.has(INFO_KEY)) {
                    statsData = parseStatsInfo(jsonObject);
                }
            } catch (JSONException e) {
                // we cant read anything from response
                e.printStackTrace();
            }
        }
        return statsData;
    }
}
