package com.zenlalio.appdata;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.EntryBase;
import com.zenlalio.android.gamecenter.util.AppUtils;
import com.zenlalio.stubs.MarketServer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The event agent against the stand-in collector: events, sessions, offline cache, crashes, web links. */
@RunWith(RobolectricTestRunner.class)
public class AppDataTest {
    private Application app;
    private MarketServer server;
    private final AppDataAgent agent = AppDataAgent.getInstance();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the app key and channel the manifest's meta-data carries
        Bundle meta = new Bundle();
        meta.putString("APPDATA_APPKEY", "gc-key");
        meta.putString("APPDATA_CHANNEL", "test");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        File data = new File("src/test/data/appdata");
        server = new MarketServer(data, File.createTempFile("appdata", ".log"));
        server.start();
        ServerUrls.logServers[0] = server.url() + "AppDataReceiver";
        ServerUrls.configServers[0] = server.url() + "AppCfg";
        ServerUrls.configServers[1] = server.url() + "AppCfg";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String awaitPost(String part) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            for (String line : server.requests()) {
                if (line.startsWith("POST /AppDataReceiver") && line.contains(part)) {
                    return line;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no report with " + part + " in " + server.requests());
    }

    @Test
    public void tapEventIsBatchedAndSentGzipped() throws Exception {
        EntryBase entry = new EntryBase();
        entry.app = new AppInfo();
        entry.app.giftId = "gift-7";
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.handleItemClick(3, entry, home, "homesub", 4);
        AppDataAgent.flush(app);
        String line = awaitPost("homesublook");
        assertTrue(line, line.contains("\"position\":\"4\"") && line.contains("\"appName\":\"gift-7\""));
        assertTrue(line, line.contains("\"appKey\":\"gc-key\""));
    }

    @Test
    public void sessionStartsPausesAndTheNextOneClosesIt() throws Exception {
        AppDataAgent.onStart(app);
        String launch = awaitPost("\"launch\"");
        String id = launch.replaceAll(".*\"sessionid\":\"([^\"]+)\".*", "$1");
        Map<String, String> params = new HashMap<String, String>();
        params.put("position", "2");
        AppDataAgent.onEvent(app, "pauselook", params);
        AppDataAgent.onEnd(app);
        agent.setPaused(true);
        AppDataAgent.onStart(app);
        String terminate = awaitPost("\"terminate\"");
        agent.setPaused(false);
        assertTrue(terminate, terminate.contains("\"sessionid\":\"" + id + "\""));
        assertTrue(terminate, terminate.contains(app.getClass().getName()));
        // the event queued before the pause goes with it
        assertTrue(terminate, terminate.contains("pauselook"));
    }

    @Test
    public void offlineEventsAreKeptAndSentWhenNetworkReturns() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkg", "com.example.racer");
        AppDataAgent.onEvent(app, "searchlook", params);
        AppDataAgent.flush(app);
        File cache = app.getFileStreamPath(AppDataAgent.getCacheFileName(app));
        for (int i = 0; i < 200 && !cache.exists(); i++) {
            Thread.sleep(25);
        }
        assertTrue(cache.exists());
        assertTrue(server.requests().isEmpty());
        shadowOf(cm).setActiveNetworkInfo(online);
        AppDataAgent.flush(app);
        String line = awaitPost("searchlook");
        assertTrue(line, line.contains("\"pkg\":\"com.example.racer\""));
    }

    @Test
    public void crashIsWrittenAndSentOnNextStart() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            AppDataAgent.onError(app);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("detail page broke"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        File crash = new File(app.getFilesDir(), "com_appdata_crash.cache");
        for (int i = 0; i < 200 && !crash.exists(); i++) {
            Thread.sleep(25);
        }
        Thread.sleep(200);
        AppDataAgent.onError(app);
        String line = awaitPost("\"error\"");
        assertTrue(line, line.contains("detail page broke"));
    }

    @Test
    public void webLinksBecomeEvents() throws Exception {
        WebView web = new WebView(app);
        new WebViewBridge(app, web);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
            "appdata://event/" + Uri.encode("{\"custevent\":\"webopen\",\"launch\":\"banner\"}"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
            "appdata://ekv/" + Uri.encode("{\"event\":\"webbuy\",\"duration\":3,\"map\":{\"item\":\"sword\"}}"));
        AppDataAgent.flush(app);
        String line = awaitPost("webbuy");
        assertTrue(line, line.contains("\"event\":\"webopen\"") && line.contains("\"label\":\"banner\""));
        assertTrue(line, line.contains("\"item\":\"sword\""));
    }
}
