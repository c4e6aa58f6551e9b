/*
 * Requests fresh search suggestions on a background thread when the stored search_suggest_date is
 * unset or over a day old, with request code 108 and the activity's response handler receiving the
 * result.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.AsyncTask;

import com.zenlalio.android.gamecenter.util.PreferenceUtil;

class SearchSuggestTask extends AsyncTask<Void, Void, Void> {
    final ActivityMain activity;

    SearchSuggestTask(final ActivityMain theActivity) {
        activity = theActivity;
    }

    @Override
    protected Void doInBackground(Void... unused) {
        refreshSearchSuggest(unused);
        return null;
    }

    protected Void refreshSearchSuggest(Void... unused) {
        final long time = PreferenceUtil.getLong(activity, "search_suggest_date", -1L);
        // 24 * 60 * 60 * 1000 is 86,400,000 ms; the unset default of -1 meets time <= 0, so a
        // missing date always triggers a request.
        if (time <= 0 || time + (24 * 60 * 60 * 1000) < System.currentTimeMillis()) {
            activity.onlineManager.requestSearchSuggest(108,
                    activity.responseHandler);
        }
        return null;
    }
}
