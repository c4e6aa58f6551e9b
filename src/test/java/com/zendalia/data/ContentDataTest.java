package com.zendalia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;

import com.zendalia.data.common.ApiUrls;
import com.zendalia.data.common.ErrorCodes;
import com.zendalia.data.content.raw.callback.ObjectCallback;
import com.zendalia.data.content.raw.callback.PagedListCallback;
import com.zendalia.data.content.raw.info.ListInfo;
import com.zendalia.data.content.raw.stats.StatsData;
import com.zendalia.data.content.raw.stats.StatsTask;
import com.zendalia.data.content.raw.video.HjVideoListItem;
import com.zendalia.data.content.raw.video.PagedVideoListTask;
import com.zendalia.data.content.raw.video.VideoDetail;
import com.zendalia.data.content.raw.video.VideoDetailTask;
import com.zendalia.data.content.raw.video.VideoListTask;
import com.zendalia.data.content.raw.video.VideoListTask2;
import com.zendalia.data.database.StatsDatabase;
import com.zendalia.data.monitor.TransactionProxy;
import com.zenlalio.stubs.MarketServer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Video, statistics and monitor calls of the content-data client against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContentDataTest {
    private Application app;
    private MarketServer server;
    private final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = new MarketServer(new File("src/test/data/content"), File.createTempFile("content", ".log"));
        server.start();
        serve("");
    }

    @After
    public void tearDown() {
        server.stop();
        ApiUrls.restoreDefaults();
    }

    private void serve(String folder) {
        ApiUrls.setBaseUrl(server.url() + folder);
    }

    /** A callback that records each call as {name, args...}. */
    @SuppressWarnings("unchecked")
    private <T> T callback(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, m, args) -> {
            List<Object> call = new ArrayList<Object>();
            call.add(m.getName());
            if (args != null) {
                Collections.addAll(call, args);
            }
            calls.add(call.toArray());
            return null;
        });
    }

    private Object[] await(String name) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            synchronized (calls) {
                for (Object[] call : calls) {
                    if (call[0].equals(name)) {
                        calls.remove(call);
                        return call;
                    }
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + name + ": " + server.requests());
    }

    private String awaitRequest(String part) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            for (String line : server.requests()) {
                if (line.contains(part)) {
                    return line;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no request with " + part + ": " + server.requests());
    }

    private int count(String part) {
        int n = 0;
        for (String line : server.requests()) {
            n += line.contains(part) ? 1 : 0;
        }
        return n;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void videoDetailAlbumFilteredAndPagedListsReachTheirCallbacks() throws Exception {
        VideoDetailTask detail = new VideoDetailTask(app, "v1", 1);
        detail.setCallback(callback(ObjectCallback.class));
        detail.execute();
        VideoDetail video = (VideoDetail) await("onSuccess")[1];
        assertEquals("Boss fight", video.title);
        assertEquals("http://video.example/v1.mp4", video.urls.get(0).url);
        assertEquals("Final lap", video.recommendations.get(0).title);

        VideoListTask album = new VideoListTask(app, "a7", 10, 1, 0);
        album.setCallback(callback(PagedListCallback.class));
        album.execute();
        Object[] page = await("onSuccess");
        assertEquals("Racer album", ((ListInfo) page[4]).name);
        assertEquals("v1", ((List<HjVideoListItem>) page[5]).get(0).id);
        assertTrue(server.requests().toString().contains("getdetailbyid?id=a7"));

        VideoListTask2 filtered = new VideoListTask2(app, "com.example.racer", "guide", "race", 0, 10, 1, 0);
        filtered.setListener(callback(PagedListCallback.class));
        filtered.execute();
        Object[] list = await("onSuccess");
        assertEquals(true, list[2]);
        assertEquals("[guide, race]", list[3].toString());
        assertEquals(2, ((List<HjVideoListItem>) list[5]).size());

        serve("empty");
        PagedVideoListTask paged = new PagedVideoListTask(app, 1, "com.example.racer", "guide", null, 10, 2, 0, true);
        paged.setListener(callback(PagedListCallback.class));
        paged.execute();
        await("onEmpty");

        serve("missing");
        paged = new PagedVideoListTask(app, 1, "com.example.racer", "guide", null, 10, 2, 0, true);
        paged.setListener(callback(PagedListCallback.class));
        paged.execute();
        Object[] error = await("onError");
        assertEquals(404, error[1]);
        assertEquals(ErrorCodes.NETWORK_ERROR_CODE, error[2]);
    }

    @Test
    public void statsDifferencesAreComputedAndStored() throws Exception {
        for (String pkg : new String[] {"com.example.racer", "com.example.chess"}) {
            StatsTask task = new StatsTask(app, pkg);
            task.setCallback(callback(ObjectCallback.class));
            task.execute();
            assertEquals(5, ((StatsData) await("onSuccess")[1]).videoCount);
        }
        serve("more");
        StatsTask task = new StatsTask(app, "com.example.racer");
        task.setCallback(callback(ObjectCallback.class));
        task.execute();
        StatsData merged = (StatsData) await("onSuccess")[1];
        assertEquals(3, merged.videoDiff);
        assertEquals(2, merged.strategyDiff);
        assertEquals(0, merged.entertainmentDiff);
        StatsDatabase db = StatsDatabase.getInstance(app);
        assertEquals(8, db.query("com.example.racer").videoCount);
        assertEquals(5, db.query("com.example.chess").videoCount);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pagedVideoListsAtOnceEachKeepTheirPackageNameChoice() throws Exception {
        PagedVideoListTask named = new PagedVideoListTask(app, 1, "com.example.racer", "guide", null, 10, 1, 0, false);
        named.setListener(callback(PagedListCallback.class));
        named.execute();
        PagedVideoListTask auto = new PagedVideoListTask(app, 1, "com.example.racer", "guide", null, 10, 1, 0, true);
        auto.setListener(callback(PagedListCallback.class));
        auto.execute();
        String first = ((List<HjVideoListItem>) await("onSuccess")[5]).get(0).packageName;
        String second = ((List<HjVideoListItem>) await("onSuccess")[5]).get(0).packageName;
        // one list reads the package names, the other skips them
        assertTrue(first + " " + second, "com.example.racer".equals(first) != "com.example.racer".equals(second));
    }

    @Test
    public void monitorReportsAndFollowsTheSwitch() throws Exception {
        // the sandbox's clock starts in 1970, which would count as the day of the last list sent
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ApiUrls.reportUrl = server.url() + "off";
        TransactionProxy proxy = new TransactionProxy(app);
        try {
            awaitRequest("a=reportactive");
            String installed = awaitRequest("a=reportinstalledapp");
            assertTrue(installed, installed.startsWith("POST") && installed.contains(app.getPackageName()));
            awaitRequest("reportAppStartTime");
            SharedPreferences settings = app.getSharedPreferences("hj_datasdk_settings", 0);
            for (int i = 0; i < 200 && !settings.contains("hj_switch_state"); i++) {
                Thread.sleep(10);
            }
            assertEquals(0, settings.getInt("hj_switch_state", -1));
            // a switch the server has sent keeps the address override from taking effect
            proxy.overrideUrl("http://other.example");
            assertEquals(server.url(), ApiUrls.baseUrl);

            proxy.sendStartTime(1700000000000L);
            proxy.onDownloadEvent("com.example.racer");
            for (int i = 0; i < 400 && count("reportAppStartTime") < 2; i++) {
                Thread.sleep(10);
            }
            assertEquals(2, count("reportAppStartTime"));
            awaitRequest("a=reportdownload&c=sdk&package=com.example.racer");

            ApiUrls.reportUrl = server.url() + "on";
            proxy.requestCloudSwitcher();
            for (int i = 0; i < 200 && settings.getInt("hj_switch_state", -1) != 1; i++) {
                Thread.sleep(10);
            }
            assertEquals(1, settings.getInt("hj_switch_state", -1));
        } finally {
            proxy.release();
            ApiUrls.reportUrl = "http://api.sdkserver.example";
        }
    }
}
