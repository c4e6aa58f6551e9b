package com.zenlalio.android.gamecenter.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.provider.MarketContract;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The suggestion panel of the search screen: the stored search keywords
 * (MarketContract.SearchKeywords) that contain the typed text. A click on one searches it; a click
 * beside the list hides the panel.
 */
public class FragnmentSearchSuggestion extends VpiFragment {

    String title;
    int searchType = 3;
    String lastKeyword;
    SuggestionRequest requestManager;
    View retryLayout;
    View loadingView;
    private SuggestionItem adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getTitle();
        requestManager = new SuggestionRequest(hostActivity.getContentResolver(),
                new SearchSuggestionHandler(this));
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.common_apps_list, new FrameLayout(hostActivity), true);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        loadingView = contentView.findViewById(R.id.asset_list_fullscreen_loading_indicator);
        loadingView.setVisibility(View.GONE);
        retryLayout = contentView.findViewById(R.id.retry_layout);
        contentView.findViewById(R.id.retry_button).setOnClickListener(
                new SearchSuggestionRetryListener(this));
        contentView.setOnClickListener(new SearchSuggestionClickListener(this));
        adapter = new SuggestionItem(this);
        ((ListView) contentView.findViewById(android.R.id.list)).setAdapter(adapter);
        contentView.setVisibility(View.GONE);
    }

    /** Asks for the suggestions of this text. */
    void request(String keyword) {
        lastKeyword = keyword;
        loadingView.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
        requestManager.sendRequest(keyword);
    }

    @SuppressWarnings("unchecked")
    void handleSuggestions(Message msg) {
        loadingView.setVisibility(View.GONE);
        adapter.keywords = (ArrayList<String>) msg.obj;
        adapter.notifyDataSetChanged();
    }

    void handleError(Message msg) {
        loadingView.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
    }

    static void setPanelVisible(FragnmentSearchSuggestion fragment, boolean visible) {
        if (fragment.contentView != null) {
            fragment.contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The suggestion rows; each searches its keyword. */
    static class SuggestionItem extends BaseAdapter {

        final FragnmentSearchSuggestion owner;
        ArrayList<String> keywords = new ArrayList<String>();

        SuggestionItem(FragnmentSearchSuggestion owner) {
            this.owner = owner;
        }

        @Override
        public int getCount() {
            return keywords.size();
        }

        @Override
        public Object getItem(int position) {
            return keywords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(owner.hostActivity).inflate(
                            android.R.layout.simple_list_item_1, parent, false));
            String keyword = keywords.get(position);
            row.setText(keyword);
            row.setOnClickListener(new SuggestionKeywordClickListener(this, keyword));
            return row;
        }
    }

    /**
     * Reads the stored keywords containing the text on a worker thread, one request after the
     * other; the reply is message 0 with the keywords, or 1 when the store cannot be read.
     */
    static class SuggestionRequest {

        private final ContentResolver resolver;
        private final Handler handler;
        private final ExecutorService worker = Executors.newSingleThreadExecutor();

        SuggestionRequest(ContentResolver resolver, Handler handler) {
            this.resolver = resolver;
            this.handler = handler;
        }

        void sendRequest(final String keyword) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<String> keywords = new ArrayList<String>();
                    try {
                        Cursor cursor = resolver.query(MarketContract.SearchKeywords.CONTENT_URI,
                                new String[]{"keyword"}, "keyword LIKE ?",
                                new String[]{"%" + keyword + "%"}, null);
                        try {
                            while (cursor.moveToNext()) {
                                if (!keywords.contains(cursor.getString(0))) {
                                    keywords.add(cursor.getString(0));
                                }
                            }
                        } finally {
                            cursor.close();
                        }
                    } catch (Exception e) {
                        handler.obtainMessage(1).sendToTarget();
                        return;
                    }
                    handler.obtainMessage(0, keywords).sendToTarget();
                }
            });
        }
    }
}
