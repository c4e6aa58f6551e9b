package com.zenlalio.android.gamecenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.bll.HistoryDao;
import com.zenlalio.android.gamecenter.bll.HistoryItem;
import com.zenlalio.android.gamecenter.online.HotKeyInfo;
import com.zenlalio.android.gamecenter.online.HotKeyParser;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.util.PackageUtils;

import java.util.ArrayList;

/**
 * The search screen: a search box whose dropdown holds the search history, the hot words, the
 * results (FragmentListAppForSearch) and the suggestion panel over them
 * (FragnmentSearchSuggestion). A search is sent to the results as the broadcast
 * broadcast_search_request; a hot word is sent as history_broadcast_search_request.
 */
public class VpiTabSearch extends BaseActivity {

    static final int REQUEST_HOT_KEYS = 101;

    AutoCompleteTextView searchInput;
    View focusView;
    String keyword;
    HistoryPanel historyPanel;
    HistoryDao historyDao;
    private LinearLayout hotWords;
    private FragnmentSearchSuggestion suggestion;
    private VpiTabSearchReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vpi_tab_search);
        setActionBarTitleRes(R.string.search).showHomeAsUp();

        historyDao = new HistoryDao(this);
        searchInput = (AutoCompleteTextView) findViewById(R.id.search_input);
        focusView = findViewById(R.id.search_focus);
        hotWords = (LinearLayout) findViewById(R.id.hot_words);
        historyPanel = new HistoryPanel(this);
        searchInput.setAdapter(historyPanel);
        searchInput.setOnEditorActionListener(new VpiTabSearchEditorActionListener(this));
        searchInput.setOnFocusChangeListener(new VpiTabSearchFocusListener(this));
        searchInput.addTextChangedListener(new VpiTabSearchTextWatcher(this));
        VpiTabSearchClickListener clickListener = new VpiTabSearchClickListener(this);
        findViewById(R.id.do_search).setOnClickListener(clickListener);
        findViewById(R.id.clear_text).setOnClickListener(clickListener);

        suggestion = new FragnmentSearchSuggestion();
        suggestion.setTitle(getString(R.string.search));
        getSupportFragmentManager().beginTransaction()
                .add(R.id.search_result_container, new FragmentListAppForSearch().setIntent(getIntent()))
                .add(R.id.search_suggestion_container, suggestion)
                .commit();

        receiver = new VpiTabSearchReceiver(this);
        IntentFilter filter = new IntentFilter("broadcast_search_request");
        filter.addAction("history_broadcast_search_request");
        filter.addAction("broadcast_search_request_from_suggestion");
        registerReceiver(receiver, filter);

        onlineManager.requestHotKeys(REQUEST_HOT_KEYS, new VpiTabSearchHandler(this));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        historyPanel.changeCursor(null);
        super.onDestroy();
    }

    /** Searches the typed keyword and keeps it in the history; an empty keyword only shows a hint. */
    void performSearch() {
        String text = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            PackageUtils.showShortToastRes(this, R.string.search_content_empty_hint);
            return;
        }
        keyword = text;
        historyDao.addHistory(new HistoryItem(System.currentTimeMillis(), keyword));
        historyPanel.refresh();
        hideHistoryPanel();
        runSearch(keyword);
    }

    /** Asks the results for the first page of this keyword. */
    void runSearch(String searchKeyword) {
        FragnmentSearchSuggestion.setPanelVisible(suggestion, false);
        Intent request = new Intent("broadcast_search_request");
        request.putExtra("keyword", searchKeyword);
        sendBroadcast(request);
    }

    void hideHistoryPanel() {
        searchInput.dismissDropDown();
    }

    /**
     * Typed text other than the keyword being shown asks for suggestions; empty text brings the
     * history back.
     */
    void onInputChanged(String text) {
        if (TextUtils.isEmpty(text.trim())) {
            historyPanel.refresh();
            FragnmentSearchSuggestion.setPanelVisible(suggestion, false);
        } else if (!text.equals(keyword)) {
            FragnmentSearchSuggestion.setPanelVisible(suggestion, true);
            suggestion.request(text.trim());
        }
    }

    /** The hot words reply: one entry per tag, which searches the tag's keywords. */
    void handleSearchResult(Message msg) {
        HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;
        switch (request.errorCode) {
            case REQUEST_HOT_KEYS:
                ArrayList<HotKeyInfo> keys = new HotKeyParser().parserXML((String) request.result);
                if (keys == null) {
                    break;
                }
                hotWords.removeAllViews();
                for (HotKeyInfo key : keys) {
                    TextView word = new TextView(this);
                    word.setPadding(16, 8, 16, 8);
                    word.setText(key.getTagName());
                    word.setOnClickListener(new VpiTabSearchHotWordClickListener(this, key.getKeywords()));
                    hotWords.addView(word);
                }
                break;
        }
    }

    /**
     * The dropdown of the search box: the search history (HistoryDao's rows, the last one clears
     * it). It holds rows only while the box is empty.
     */
    public static class HistoryPanel extends CursorAdapter {

        final VpiTabSearch owner;

        HistoryPanel(VpiTabSearch owner) {
            super(owner, owner.historyDao.getHistoryCursor(), false);
            this.owner = owner;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line,
                    parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            String text = cursor.getString(cursor.getColumnIndex("keyword"));
            ((TextView) view).setText(text);
            if (cursor.getLong(cursor.getColumnIndex("date")) == -1) {
                view.setOnClickListener(new VpiTabSearchClearListener(this));
            } else {
                view.setOnClickListener(new VpiTabSearchHistoryClickListener(this, text));
            }
        }

        @Override
        public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
            if (TextUtils.isEmpty(constraint)) {
                return owner.historyDao.getHistoryCursor();
            }
            return new MatrixCursor(new String[]{"_id", "date", "keyword", "iconurl"});
        }

        void refresh() {
            changeCursor(owner.historyDao.getHistoryCursor());
        }

        void clear() {
            owner.historyDao.clear();
            refresh();
        }
    }
}
