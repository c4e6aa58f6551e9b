package com.zenlalio.android.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.activity.ActivityListApp;
import com.zenlalio.android.gamecenter.activity.ActivityMain;
import com.zenlalio.android.gamecenter.fragment.VpiDetailApp;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.service.CheckUpgradeService;
import com.zenlalio.stubs.MarketServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The program's start: the launcher activity, the splash, then the home screen with the data that
 * the stand-in server's data folder holds (-Dgamecenter.data, by default src/test/data/home). The
 * screen is saved as target/screens/home.png and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    // One server for the class: requests of one test still running when it ends must not fail,
    // or the app's retries switch its server address for good.
    private static MarketServer server;

    /** The app keeps its list caches under this fixed path; each run starts without them. */
    @Before
    public void clearCaches() {
        File[] caches = new File("/data/data/com.zenlalio.android.gamecenter/cache/apicache").listFiles();
        for (int i = 0; caches != null && i < caches.length; i++) {
            caches[i].delete();
        }
    }

    private static void startServer(File data) throws Exception {
        if (server == null) {
            server = new MarketServer(data, new File("target/requests.log"));
            server.start();
        }
        server.setDataDir(data);
        pointAppAt(server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The setting that points the app's server addresses at the stand-in. */
    public static void pointAppAt(String url) {
        HttpManager.gameApiUrl = url;
        HttpManager.loadingPageUrl = url + "getLoadingPage";
        HttpManager.baseUrl = url;
        HttpManager.productionServerUrl = url;
        HttpManager.directServerUrl = url;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void splashLeadsToHomeWithServerData() throws Exception {
        startServer(new File(System.getProperty("gamecenter.data", "src/test/data/home")));
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            runStartedServices();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity home = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        List<String> texts = waitForTexts(home, "Star Racer");
        saveScreen(home, new File("target/screens/home.png"));
        for (String text : texts) {
            System.out.println("screen: " + text);
        }
        assertTrue(texts.toString(), texts.contains("Star Racer"));
        assertTrue(texts.toString(), texts.contains("Dragon Quest Lite"));
    }

    @Test
    public void featuredTabShowsItsSectionsAndEachEntryOpensItsList() throws Exception {
        startServer(new File("src/test/data/home"));
        Activity home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertTrue(belowTheBar(home, home.findViewById(R.id.indicator)));
        findText(home.findViewById(R.id.indicator), home.getString(R.string.featured_tab)).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        List<String> texts = waitForTexts(home, "Puzzle Garden");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Top Picks", "Comet Rally", "Hot Online", "Sky Raiders")));
        Object[][] entries = {
            {R.id.subjectNew, "Nova Drift"}, {R.id.subjectWill, "Castle Story"}, {R.id.subjectRank, "Rank Runner"},
            {R.id.subjecta_more, "Star Racer"}, {R.id.subjectb_more, "Orbit Wars"},
        };
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(ActivityListApp.class.getName(), next.getComponent().getClassName());
            Activity list = Robolectric.buildActivity(ActivityListApp.class, next).setup().get();
            assertTrue(next.getStringExtra("type"), waitForTexts(list, (String) entry[1]).contains(entry[1]));
        }
    }

    @Test
    public void bannerAdOpensItsAppsDetail() throws Exception {
        startServer(new File("src/test/data/home"));
        Activity home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        AdapterView<?> banner = (AdapterView<?>) home.findViewById(R.id.banner);
        for (int i = 0; i < 200 && banner.getSelectedView() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        banner.performItemClick(banner.getSelectedView(), banner.getSelectedItemPosition(), 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(VpiDetailApp.class.getName(), detail.getComponent().getClassName());
        assertEquals("Star Racer Banner", ((AppInfo) detail.getSerializableExtra("extra_app")).name);
    }

    @Test
    public void emptyAnswerShowsTheRetryView() throws Exception {
        File empty = new File("target/empty-data");
        empty.mkdirs();
        startServer(empty);
        Activity home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        View decor = home.getWindow().getDecorView();
        for (int i = 0; i < 200 && !shows(decor, R.id.retry_layout); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(shows(decor, R.id.retry_layout));
        assertTrue(server.requests().toString(), server.requests().toString().contains("POST /API/getAppList"));
    }

    /** The home screen's floating window: a drag moves it, a tap opens its app's detail. */
    @Test
    public void floatWindowStaysOnADragAndATapOpensItsApp() throws Exception {
        File data = new File("target/float-data");
        new File(data, "API").mkdirs();
        Files.copy(Paths.get("src/test/data/update/pictures/update/icon.png"), new File(data, "float.png").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Files.write(new File(data, "float.png.headers").toPath(), "Content-Type: image/png".getBytes("UTF-8"));
        startServer(data);
        Files.write(new File(data, "API/getFloatWindows.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<response errorcode=\"0\" msg=\"\"><floatwindow id=\"5\" type=\"1\" icon=\"" + server.url()
                + "float.png\"><res rid=\"7\" name=\"Star Racer\"/></floatwindow></response>").getBytes("UTF-8"));
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, ActivityMain.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
        Activity home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View overlay = null;
        for (int i = 0; i < 200 && overlay == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (View view : windows.getViews()) {
                overlay = view instanceof ImageView ? view : overlay;
            }
        }
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 80, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 80, 0));
        assertTrue(windows.getViews().contains(overlay));
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        Thread.sleep(1000);
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(windows.getViews().contains(overlay));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(VpiDetailApp.class.getName(), detail.getComponent().getClassName());
        assertEquals("Star Racer", ((AppInfo) detail.getSerializableExtra("extra_app")).name);
    }

    /** Robolectric only records started services: the upgrade check is run as the system would. */
    private static void runStartedServices() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (CheckUpgradeService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(CheckUpgradeService.class, service).create().startCommand(0, 1);
            }
        }
    }

    static List<String> waitForTexts(Activity activity, String expected) throws InterruptedException {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < 200 && !texts.contains(expected); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            texts.clear();
            collectTexts(activity.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** Whether a shown view with this id is in the tree (the id stands in more than one layout). */
    private static boolean shows(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getId() == id) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** The text view with exactly this text under the view, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the view's top lies below the bottom of the screen's (shown) action bar. */
    static boolean belowTheBar(Activity activity, View view) {
        View bar = activity.getWindow().getDecorView().findViewById(
                activity.getResources().getIdentifier("action_bar_container", "id", "android"));
        int[] barAt = new int[2];
        int[] at = new int[2];
        bar.getLocationOnScreen(barAt);
        view.getLocationOnScreen(at);
        return bar.getHeight() > 0 && at[1] >= barAt[1] + bar.getHeight();
    }

    static void saveScreen(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
