package com.zenlalio.android.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlalio.android.gamecenter.activity.ActivityGameCategory;
import com.zenlalio.android.gamecenter.activity.ActivityListApp;
import com.zenlalio.android.gamecenter.activity.ActivitySpecialListApp;
import com.zenlalio.android.gamecenter.activity.NetGameActivity;
import com.zenlalio.android.gamecenter.fragment.FragmentInnerCategoryList;
import com.zenlalio.android.gamecenter.fragment.VpiDetailApp;
import com.zenlalio.android.gamecenter.fragment.VpiGuessLike;
import com.zenlalio.android.gamecenter.fragment.VpiTabspecial;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.stubs.MarketServer;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The app lists, categories, topics and network games on the stand-in server's data in
 * src/test/data/lists.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListsTest {
    private static MarketServer server;

    @Before
    public void startServer() throws Exception {
        File[] caches = new File("/data/data/com.zenlalio.android.gamecenter/cache/apicache").listFiles();
        for (int i = 0; caches != null && i < caches.length; i++) {
            caches[i].delete();
        }
        if (server == null) {
            server = new MarketServer(new File("src/test/data/lists"), new File("target/requests-lists.log"));
            server.start();
        }
        StartTest.pointAppAt(server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void eachListTypeShowsItsServedApps() throws Exception {
        String[][] lists = {
            // type, extra key, extra value, shown app, request part
            {"app.list.featured", null, null, "Featured Kart", "<type>app.list.featured</type>"},
            {"latest", null, null, "Latest Runner", "<type>latest</type>"},
            {"app.list.rank", "ranking_type", "week", "Weekly Champion", "<rankingType>week</rankingType>"},
            {"app.list.necessary", null, null, "Must Play Farm", "<type>app.list.necessary</type>"},
            {"app.list.chess", null, null, "Chess Master", "<type>app.list.chess</type>"},
            {"app.list.network", null, null, "Online Legends", "<type>app.list.network</type>"},
            {"app.list.category", "ranking_type", "zhuanti", "Category Shooter", "<rankingType>zhuanti</rankingType>"},
            {"app.list.mycollect", null, null, "Collected Golf", "<type>app.list.mycollect</type>"},
            {"relative_app", "package_name", "com.example.app11", "Relative Tennis",
                "<packageName>com.example.app11</packageName>"},
        };
        for (String[] list : lists) {
            Intent intent = new Intent().putExtra("type", list[0]).putExtra("label", list[0]);
            if (list[1] != null) {
                intent.putExtra(list[1], list[2]);
            }
            Activity screen = Robolectric.buildActivity(ActivityListApp.class, intent).setup().get();
            assertTrue(list[0], StartTest.waitForTexts(screen, list[3]).contains(list[3]));
            assertTrue(list[0], server.requests().toString().contains(list[4]));
        }
        Activity guess = Robolectric.buildActivity(VpiGuessLike.class,
                new Intent().putExtra("label", "Guess")).setup().get();
        assertTrue(StartTest.waitForTexts(guess, "Guessed Sudoku").contains("Guessed Sudoku"));
    }

    @Test
    public void listRowShowsItsServedBrief() throws Exception {
        Activity screen = featuredList();
        assertTrue(StartTest.waitForTexts(screen, "Drift through ten tracks").contains("Drift through ten tracks"));
    }

    @Test
    public void scrollingLoadsTheNextPage() throws Exception {
        Activity screen = featuredList();
        ListView list = (ListView) screen.findViewById(R.id.mlistview);
        list.fling(2000);
        assertTrue(StartTest.waitForTexts(screen, "Second Page Puzzle").contains("Second Page Puzzle"));
        assertTrue(server.requests().toString().contains("<offset>2</offset>"));
    }

    @Test
    public void failedAnswerShowsRetryAndRetryLoads() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        StartTest.pointAppAt("http://127.0.0.1:" + closed.getLocalPort() + "/");
        Activity screen = Robolectric.buildActivity(ActivityListApp.class,
                new Intent().putExtra("type", "app.list.featured")).setup().get();
        View retry = screen.findViewById(R.id.retry_layout);
        // The app tries each request four times, a second apart, before it gives up.
        for (int i = 0; i < 200 && retry.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, retry.getVisibility());

        StartTest.pointAppAt(server.url());
        screen.findViewById(R.id.retry_button).performClick();
        assertTrue(StartTest.waitForTexts(screen, "Featured Kart").contains("Featured Kart"));
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void tapOpensTheAppDetail() throws Exception {
        Activity screen = featuredList();
        ListView list = (ListView) screen.findViewById(R.id.mlistview);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(VpiDetailApp.class.getName(), detail.getComponent().getClassName());
        assertEquals(11, detail.getIntExtra("_id", 0));
    }

    @Test
    public void deletingAFavouriteAsksTheServerAndReloads() throws Exception {
        Activity screen = Robolectric.buildActivity(ActivityListApp.class,
                new Intent().putExtra("type", "app.list.mycollect")).setup().get();
        StartTest.waitForTexts(screen, "Collected Golf");
        ListView list = (ListView) screen.findViewById(R.id.mlistview);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        for (int i = 0; i < 200 && count("<type>app.list.mycollect</type>") < 2; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(server.requests().toString().contains("<action>del</action>"));
        assertTrue(server.requests().toString().contains("<id>26</id>"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count("<type>app.list.mycollect</type>"));
    }

    @Test
    public void categoryOpensItsAppList() throws Exception {
        Activity categories = Robolectric.buildActivity(ActivityGameCategory.class).setup().get();
        List<String> texts = StartTest.waitForTexts(categories, "Shooting");
        assertTrue(texts.toString(), texts.contains("Shooting") && texts.contains("Action"));
        click(categories, "Shooting");
        Intent inner = shadowOf(categories).getNextStartedActivity();
        assertEquals(FragmentInnerCategoryList.class.getName(), inner.getComponent().getClassName());

        Activity apps = Robolectric.buildActivity(FragmentInnerCategoryList.class, inner).setup().get();
        assertTrue(StartTest.waitForTexts(apps, "Category Shooter").contains("Category Shooter"));
        assertTrue(server.requests().toString().contains("<id>61</id>"));
    }

    @Test
    public void topicsOpenTheirHeaderListAndTheirSpecialList() throws Exception {
        Activity topics = Robolectric.buildActivity(VpiTabspecial.class).setup().get();
        List<String> texts = StartTest.waitForTexts(topics, "Night Games");
        assertTrue(texts.toString(), texts.contains("Racing Week"));

        click(topics, "Racing Week");
        Intent withHeader = shadowOf(topics).getNextStartedActivity();
        assertEquals(ActivityListApp.class.getName(), withHeader.getComponent().getClassName());
        Activity headerList = Robolectric.buildActivity(ActivityListApp.class, withHeader).setup().get();
        texts = StartTest.waitForTexts(headerList, "Category Shooter");
        assertTrue(texts.toString(), texts.contains("Category Shooter") && texts.contains("Fast cars"));

        click(topics, "Night Games");
        Intent special = shadowOf(topics).getNextStartedActivity();
        assertEquals(ActivitySpecialListApp.class.getName(), special.getComponent().getClassName());
        Activity specialList = Robolectric.buildActivity(ActivitySpecialListApp.class, special).setup().get();
        texts = StartTest.waitForTexts(specialList, "Race through the night");
        assertTrue(texts.toString(), texts.contains("Race through the night") && texts.contains("2026-12-01"));
        assertTrue(server.requests().toString().contains("<id>42</id>"));

        ListView list = (ListView) specialList.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent detail = shadowOf(specialList).getNextStartedActivity();
        assertEquals(VpiDetailApp.class.getName(), detail.getComponent().getClassName());
        assertEquals(31, detail.getIntExtra("_id", 0));
    }

    @Test
    public void networkGamesShowBannersOverTheList() throws Exception {
        // The extras of the home screen's network-games entry.
        Intent intent = new Intent().putExtra("_id", -2).putExtra("type", "app.list.network")
                .putExtra("IsShowSpecialHeader", true).putExtra("label", "Online");
        Activity screen = Robolectric.buildActivity(NetGameActivity.class, intent).setup().get();
        assertTrue(StartTest.waitForTexts(screen, "Online Legends").contains("Online Legends"));
        AdapterView<?> banners = (AdapterView<?>) screen.findViewById(R.id.net_game_gridview);
        assertTrue(banners.getAdapter() != null);
        assertTrue(server.requests().toString().contains("POST /API/getBannerList"));
        for (int i = 0; i < 200 && banners.getChildCount() < 2; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The first ad says showdetail="1" and opens its app; the second says nothing and opens nothing.
        banners.performItemClick(banners.getChildAt(0), 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(VpiDetailApp.class.getName(), detail.getComponent().getClassName());
        assertEquals("Online Legends", ((AppInfo) detail.getSerializableExtra("extra_app")).name);
        banners.performItemClick(banners.getChildAt(1), 1, 0);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    private Activity featuredList() throws InterruptedException {
        Activity screen = Robolectric.buildActivity(ActivityListApp.class,
                new Intent().putExtra("type", "app.list.featured")).setup().get();
        StartTest.waitForTexts(screen, "Featured Kart");
        return screen;
    }

    private static int count(String part) {
        int n = 0;
        for (String request : server.requests()) {
            n += request.contains(part) ? 1 : 0;
        }
        return n;
    }

    /** Clicks the nearest clickable view around the shown text, as a tap on it would. */
    private static void click(Activity activity, String text) {
        View view = StartTest.findText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
