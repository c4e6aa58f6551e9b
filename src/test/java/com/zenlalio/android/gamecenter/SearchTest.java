package com.zenlalio.android.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zenlalio.android.gamecenter.activity.ActivityAppDetail;
import com.zenlalio.android.gamecenter.activity.ActivityMain;
import com.zenlalio.android.gamecenter.fragment.VpiDetailApp;
import com.zenlalio.android.gamecenter.fragment.VpiTabSearch;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.provider.MarketContract;
import com.zenlalio.stubs.MarketServer;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screen, opened from the home screen, against the stand-in server's src/test/data/search:
 * a keyword lists the served apps page by page, suggestions and history entries search their
 * keyword, the history can be cleared, and an empty keyword sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static MarketServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MarketServer(new File("src/test/data/search"), new File("target/search-requests.log"));
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        File[] caches = new File("/data/data/com.zenlalio.android.gamecenter/cache/apicache").listFiles();
        for (int i = 0; caches != null && i < caches.length; i++) {
            caches[i].delete();
        }
        server.setDataDir(new File("src/test/data/search"));
        StartTest.pointAppAt(server.url());
    }

    @Test
    public void keywordFromHomeShowsTheServedApps() throws Exception {
        Activity search = openFromHome();
        type(search, "racer");
        search.findViewById(R.id.do_search).performClick();
        ListView results = resultList(search);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() >= 10);
        assertEquals(10, appCount(results));
        assertTrue(StartTest.waitForTexts(search, "Racer 1").contains("Racer 1"));
        assertEquals(1, searchesFor("racer<"));
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(VpiDetailApp.class.getName(), detail.getComponent().getClassName());
        assertEquals("Racer 1", ((AppInfo) detail.getSerializableExtra("extra_app")).name);
        // a result from an outside source (<coolcoin>) opens the app detail under its name
        results.performItemClick(results.getChildAt(1), 1, 1);
        detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ActivityAppDetail.class.getName(), detail.getComponent().getClassName());
        Activity outside = Robolectric.buildActivity(ActivityAppDetail.class, detail).setup().get();
        assertEquals("Racer 2", outside.getActionBar().getTitle().toString());
    }

    @Test
    public void emptyAnswerShowsTheEmptyView() throws Exception {
        File empty = new File("target/empty-data");
        empty.mkdirs();
        server.setDataDir(empty);
        Activity search = Robolectric.buildActivity(VpiTabSearch.class).setup().get();
        type(search, "nothing");
        search.findViewById(R.id.do_search).performClick();
        View emptyView = search.findViewById(R.id.search_result_container).findViewById(R.id.list_empty);
        waitFor(() -> emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, resultList(search).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheSecondPage() throws Exception {
        Activity search = Robolectric.buildActivity(VpiTabSearch.class).setup().get();
        type(search, "speed");
        search.findViewById(R.id.do_search).performClick();
        ListView results = resultList(search);
        waitFor(() -> results.getAdapter() != null && appCount(results) == 10);
        results.setSelection(9);
        ShadowLooper.idleMainLooper();
        shadowOf(results).getOnScrollListener().onScrollStateChanged(results,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> appCount(results) == 13);
        assertTrue(server.requests().toString().contains("<offset>10</offset><count>10</count><type>app.list.search</type><keyword>speed<"));
    }

    @Test
    public void suggestionRunsItsSearch() throws Exception {
        Activity search = openFromHome();
        waitFor(() -> storedKeywords(search) == 2);
        type(search, "Deluxe");
        ListView suggestions = (ListView) ((ViewGroup) search.findViewById(R.id.search_suggestion_container))
                .findViewById(android.R.id.list);
        waitFor(() -> suggestions.getAdapter().getCount() == 1);
        // the shown panel draws a plain background under its rows and takes no room once the search runs
        View panel = search.findViewById(R.id.search_suggestion_container);
        assertEquals(PixelFormat.OPAQUE, panel.getBackground().getOpacity());
        suggestions.getAdapter().getView(0, null, suggestions).performClick();
        waitFor(() -> searchesFor("Racer Deluxe") == 1 && panel.getHeight() == 0);
        assertEquals("Racer Deluxe", input(search).getText().toString());
    }

    @Test
    public void historyEntryRunsItsSearch() throws Exception {
        Activity search = Robolectric.buildActivity(VpiTabSearch.class).setup().get();
        type(search, "puzzle");
        search.findViewById(R.id.do_search).performClick();
        waitFor(() -> searchesFor("puzzle") == 1);
        type(search, "");
        Adapter history = input(search).getAdapter();
        assertEquals(2, history.getCount());
        history.getView(0, null, new FrameLayout(search)).performClick();
        waitFor(() -> searchesFor("puzzle") == 2);
    }

    @Test
    public void clearingTheHistoryEmptiesThePanel() throws Exception {
        Activity search = Robolectric.buildActivity(VpiTabSearch.class).setup().get();
        type(search, "chess");
        search.findViewById(R.id.do_search).performClick();
        Adapter history = input(search).getAdapter();
        assertEquals(2, history.getCount());
        history.getView(1, null, new FrameLayout(search)).performClick();
        assertEquals(0, history.getCount());
        assertEquals("", input(search).getText().toString());
    }

    @Test
    public void emptyKeywordRunsNoSearch() throws Exception {
        Activity search = Robolectric.buildActivity(VpiTabSearch.class).setup().get();
        int searches = searchesFor("");
        type(search, "   ");
        search.findViewById(R.id.do_search).performClick();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(search.getString(R.string.search_content_empty_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(searches, searchesFor(""));
        assertEquals(0, input(search).getAdapter().getCount());
    }

    /** The home screen's search key leads to the search screen. */
    private static Activity openFromHome() {
        Activity home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertTrue(home.onSearchRequested());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VpiTabSearch.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VpiTabSearch.class, next).setup().get();
    }

    private static AutoCompleteTextView input(Activity search) {
        return (AutoCompleteTextView) search.findViewById(R.id.search_input);
    }

    private static void type(Activity search, String text) {
        input(search).setText(text);
        ShadowLooper.idleMainLooper();
    }

    private static ListView resultList(Activity search) {
        return (ListView) ((ViewGroup) search.findViewById(R.id.search_result_container))
                .findViewById(android.R.id.list);
    }

    /** Apps in the result list, without its footer row. */
    private static int appCount(ListView results) {
        int count = 0;
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            if (results.getAdapter().getItem(i) instanceof AppInfo) {
                count++;
            }
        }
        return count;
    }

    private static int searchesFor(String keyword) {
        int count = 0;
        for (String request : server.requests()) {
            if (request.contains("app.list.search") && request.contains("<keyword>" + keyword)) {
                count++;
            }
        }
        return count;
    }

    private static int storedKeywords(Activity activity) {
        Cursor cursor = activity.getContentResolver().query(MarketContract.SearchKeywords.CONTENT_URI,
                null, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.call());
    }
}
