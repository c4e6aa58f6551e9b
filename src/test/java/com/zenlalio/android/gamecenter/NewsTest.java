package com.zenlalio.android.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendalia.data.common.ApiUrls;
import com.zenlalio.android.gamecenter.activity.InformationDetailActivity;
import com.zenlalio.android.gamecenter.fragment.VpiDetailApp;
import com.zenlalio.android.gamecenter.fragment.VpiTabInformation;
import com.zenlalio.android.gamecenter.fragment.res.ActivityHjResList;
import com.zenlalio.android.gamecenter.fragment.res.ResDetailActivity;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.stubs.MarketServer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * News and strategy articles on the data of src/test/data/news: a game's articles in its detail
 * screen, the information tab's lists, and an article's page with its app card.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private static final File DATA = new File("src/test/data/news");
    private static MarketServer server;

    @Before
    public void setUp() throws Exception {
        File[] caches = new File("/data/data/com.zenlalio.android.gamecenter/cache/apicache").listFiles();
        for (int i = 0; caches != null && i < caches.length; i++) {
            caches[i].delete();
        }
        if (server == null) {
            server = new MarketServer(DATA, new File("target/requests.log"));
            server.start();
        }
        server.setDataDir(DATA);
        StartTest.pointAppAt(server.url());
        ApiUrls.setBaseUrl(server.url().substring(0, server.url().length() - 1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        ApiUrls.restoreDefaults();
    }

    @Test
    public void aGamesArticlesListAndPageOn() throws Exception {
        AppInfo app = new AppInfo();
        app.id = 7;
        app.name = "Star Racer";
        app.packageName = "com.example.racer";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VpiDetailApp.class);
        intent.putExtra("extra_app", app);
        FragmentActivity detail = Robolectric.buildActivity(VpiDetailApp.class, intent).setup().get();
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(3);
        View news = page(detail, 3).getView();
        AdapterView<?> strategies = (AdapterView<?>) news.findViewById(R.id.strategy_gridview);
        for (int i = 0; i < 200 && strategies.getAdapter().getCount() < 3; i++) {
            idle();
        }
        assertEquals(3, strategies.getAdapter().getCount());
        assertEquals(3, ((AdapterView<?>) news.findViewById(R.id.review_gridview)).getAdapter().getCount());
        String log = server.requests().toString();
        assertTrue(log, log.contains("type=1&thumb=0&package=com.example.racer&game_name=Star+Racer&pn=1"));
        assertTrue(log, log.contains("type=3&thumb=0&package=com.example.racer"));

        news.findViewById(R.id.strategy_more).performClick();
        for (int i = 0; i < 200 && strategies.getAdapter().getCount() < 6; i++) {
            idle();
        }
        assertEquals(6, strategies.getAdapter().getCount());
        assertTrue(server.requests().toString().contains("type=2&thumb=0&package=com.example.racer&game_name=Star+Racer&pn=2"));
    }

    @Test
    public void aGamesNewsListOpensAnArticlesPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHjResList.class);
        intent.putExtra("packageName", "com.example.racer");
        intent.putExtra("resType", "1");
        intent.putExtra("barname", "Star Racer");
        Activity list = Robolectric.buildActivity(ActivityHjResList.class, intent).setup().get();
        View row = StartTest.findText(list.getWindow().getDecorView(), "Cup rules");
        for (int i = 0; i < 200 && row == null; i++) {
            idle();
            row = StartTest.findText(list.getWindow().getDecorView(), "Cup rules");
        }
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ResDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity article = Robolectric.buildActivity(ResDetailActivity.class, next).setup().get();
        assertTrue(StartTest.waitForTexts(article, "Season two arrives").contains("Season two arrives"));
        waitForRequest("getbyid?id=23");
        WebView page = (WebView) article.findViewById(R.id.res_content);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Twelve new tracks"));
    }

    @Test
    public void informationTabListsNewsAndStrategies() throws Exception {
        FragmentActivity tab = Robolectric.buildActivity(VpiTabInformation.class).setup().get();
        assertTrue(StartTest.waitForTexts(tab, "Season two arrives").contains("Racer cup opens"));
        ((ViewPager) tab.findViewById(R.id.pager)).setCurrentItem(1);
        assertTrue(StartTest.waitForTexts(tab, "Drift like a pro").contains("Drift like a pro"));
    }

    @Test
    public void anArticleOpensWithItsAppCardAndItsNeighbours() throws Exception {
        FragmentActivity tab = Robolectric.buildActivity(VpiTabInformation.class).setup().get();
        StartTest.waitForTexts(tab, "Season two arrives");
        ListView list = (ListView) page(tab, 0).getView().findViewById(android.R.id.list);
        View row = StartTest.findText(list, "Season two arrives");
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), next.getComponent().getClassName());

        Activity article = Robolectric.buildActivity(InformationDetailActivity.class, next).setup().get();
        WebView page = (WebView) article.findViewById(R.id.news_content);
        for (int i = 0; i < 200 && shadowOf(page).getLastLoadDataWithBaseURL() == null; i++) {
            idle();
        }
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Twelve new tracks"));
        assertEquals("Star Racer", ((TextView) article.findViewById(R.id.app_name_textview)).getText().toString());
        assertTrue(server.requests().toString().contains("getbyid?id=101"));

        // the previous article (100), then from there the next one (101)
        article.findViewById(R.id.last).performClick();
        waitForRequest("getbyid?id=100");
        article.findViewById(R.id.next).performClick();
        waitForRequest("<id>101</id>");
    }

    @Test
    public void aFailedAnswerShowsTheRetryView() throws Exception {
        File empty = new File("target/empty-data");
        empty.mkdirs();
        server.setDataDir(empty);
        AppInfo news = new AppInfo();
        news.id = 7;
        news.name = "Star Racer";
        news.packageName = "com.example.racer";
        news.newsId = "101";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailActivity.class);
        intent.putExtra("extra_app", news);
        intent.putExtra("type", "1");
        Activity article = Robolectric.buildActivity(InformationDetailActivity.class, intent).setup().get();
        View retry = article.findViewById(R.id.retry_layout);
        for (int i = 0; i < 200 && retry.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals(View.VISIBLE, retry.getVisibility());

        server.setDataDir(DATA);
        article.findViewById(R.id.retry_button).performClick();
        WebView page = (WebView) article.findViewById(R.id.news_content);
        for (int i = 0; i < 200 && shadowOf(page).getLastLoadDataWithBaseURL() == null; i++) {
            idle();
        }
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Twelve new tracks"));
        assertEquals(View.GONE, retry.getVisibility());
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(25);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static void waitForRequest(String part) throws InterruptedException {
        for (int i = 0; i < 200 && !server.requests().toString().contains(part); i++) {
            idle();
        }
        assertTrue(server.requests().toString(), server.requests().toString().contains(part));
    }

    /** The page fragment at this position of the screen's pager, once its view exists. */
    private static Fragment page(FragmentActivity activity, int position) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
            if (fragment != null && fragment.getView() != null) {
                return fragment;
            }
            idle();
        }
        throw new AssertionError("no page " + position);
    }
}
