package com.zenlalio.android.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RatingBar;

import com.zendalia.data.common.ApiUrls;
import com.zenlalio.android.gamecenter.activity.ActivityDetailScreenshot;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.fragment.VpiDetailApp;
import com.zenlalio.android.gamecenter.fragment.res.ActivityHjResList;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;
import com.zenlalio.stubs.MarketServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * An app's detail screen (fragment.VpiDetailApp: details, reviews and more tabs) on the data of
 * src/test/data/detail, opened as the lists open it, with a listed app as "extra_app".
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private static MarketServer server;

    @Before
    public void setUp() throws Exception {
        File[] caches = new File("/data/data/com.zenlalio.android.gamecenter/cache/apicache").listFiles();
        for (int i = 0; caches != null && i < caches.length; i++) {
            caches[i].delete();
        }
        if (server == null) {
            server = new MarketServer(new File("src/test/data/detail"), new File("target/requests.log"));
            server.start();
        }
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

    private static Activity open(int id, String name, String packageName) {
        AppInfo app = new AppInfo();
        app.id = id;
        app.name = name;
        app.packageName = packageName;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VpiDetailApp.class);
        intent.putExtra("extra_app", app);
        return Robolectric.buildActivity(VpiDetailApp.class, intent).setup().get();
    }

    @Test
    public void detailShowsTheServedFieldsAndScreenshots() throws Exception {
        Activity detail = open(7, "Star Racer", "com.example.racer");
        List<String> texts = StartTest.waitForTexts(detail, "Race the stars across twelve tracks");
        assertTrue(texts.toString(), texts.contains("Race the stars across twelve tracks"));
        assertTrue(texts.toString(), hasText(texts, "1.2"));
        assertTrue(texts.toString(), hasText(texts, "3.34M"));
        assertTrue(texts.toString(), texts.contains(detail.getString(R.string.ratings_) + "4.2"));
        assertEquals(3, ((Gallery) detail.findViewById(R.id.screen_gallery)).getAdapter().getCount());
        // the guess-you-like grid and the strategy and news entries
        assertTrue(texts.toString(), texts.contains("Dragon Quest Lite"));
        assertTrue(texts.toString(), texts.contains("Racer tips"));
        assertTrue(server.requests().toString(), server.requests().toString().contains("<id>7</id>"));
    }

    @Test
    public void aHundredMillionDownloadsShowInHundredMillions() throws Exception {
        Activity detail = open(7, "Star Racer", "com.example.racer");
        String shown = detail.getString(R.string.downlods_) + ": 1" + detail.getString(R.string.downloads_hundredmillion)
                + detail.getString(R.string.downlods_end);
        List<String> texts = StartTest.waitForTexts(detail, shown);
        assertTrue(texts.toString(), texts.contains(shown));
    }

    @Test
    public void screenshotOpensFullScreenAtItsPosition() throws Exception {
        Activity detail = open(7, "Star Racer", "com.example.racer");
        Gallery gallery = (Gallery) detail.findViewById(R.id.screen_gallery);
        for (int i = 0; i < 200 && (gallery.getAdapter() == null || gallery.getAdapter().getCount() < 3); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        gallery.performItemClick(null, 2, 2);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityDetailScreenshot.class.getName(), next.getComponent().getClassName());
        Activity screens = Robolectric.buildActivity(ActivityDetailScreenshot.class, next).setup().get();
        AdapterView<?> full = (AdapterView<?>) screens.findViewById(R.id.screen_gallery);
        assertEquals(3, full.getAdapter().getCount());
        assertEquals("shots/racer3.png", full.getAdapter().getItem(2));
        assertEquals(2, full.getSelectedItemPosition());
    }

    @Test
    public void commentsListAndANewCommentReachesTheServer() throws Exception {
        // adding a comment needs the app installed
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.racer";
        installed.versionCode = 3;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        Activity detail = open(7, "Star Racer", "com.example.racer");
        List<String> texts = StartTest.waitForTexts(detail, "Great fun");
        assertTrue(texts.toString(), texts.contains("Great fun"));
        assertTrue(texts.toString(), texts.contains("Too hard"));

        detail.findViewById(R.id.addcommentLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(4);
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(detail.getString(R.string.content_first), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.edit)).setText("Fast and fun");
        dialog.findViewById(R.id.confirm).performClick();
        for (int i = 0; i < 200 && dialog.isShowing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(dialog.isShowing());
        String log = server.requests().toString();
        assertTrue(log, log.contains("<content>Fast and fun</content>"));
        assertTrue(log, log.contains("<score>4</score>"));
    }

    @Test
    public void installedGameMayBeReviewed() throws Exception {
        Activity detail = open(7, "Star Racer", "com.example.racer");
        StartTest.waitForTexts(detail, "Great fun");
        View add = detail.findViewById(R.id.addcommentLayout);
        assertTrue(StartTest.findText(add, detail.getString(R.string.comment_needinstall)) != null);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.racer";
        shadowOf(detail.getPackageManager()).installPackage(installed);
        detail.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.racer")));
        ShadowLooper.idleMainLooper();
        assertTrue(StartTest.findText(add, detail.getString(R.string.comment_add)) != null);
        add.performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
    }

    @Test
    public void favouriteToggles() throws Exception {
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "iscylogin", true);
        BaseActivity.collectedIds.clear();
        Activity detail = open(7, "Star Racer", "com.example.racer");
        View collect = detail.findViewById(R.id.collection_btn);
        collect.performClick();
        for (int i = 0; i < 200 && !BaseActivity.collectedIds.contains(7); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(BaseActivity.collectedIds.contains(7));
        collect.performClick();
        for (int i = 0; i < 200 && BaseActivity.collectedIds.contains(7); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(BaseActivity.collectedIds.contains(7));
        String log = server.requests().toString();
        assertTrue(log, log.contains("<action>add</action>"));
        assertTrue(log, log.contains("<action>del</action>"));
    }

    @Test
    public void relatedAppsOpenTheirDetail() throws Exception {
        Activity detail = open(7, "Star Racer", "com.example.racer");
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(2);
        StartTest.waitForTexts(detail, "Moon Miner");
        View item = StartTest.findText(detail.findViewById(R.id.category_game_gridview), "Moon Miner");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(VpiDetailApp.class.getName(), next.getComponent().getClassName());
        Activity related = Robolectric.buildActivity(VpiDetailApp.class, next).setup().get();
        assertEquals(11, ((AppInfo) related.getIntent().getSerializableExtra("extra_app")).id);
        assertTrue(server.requests().toString(), server.requests().toString().contains("<id>11</id>"));

        // the raiders link opens the game's guide list
        detail.findViewById(R.id.layoutRaider).performClick();
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityHjResList.class.getName(), next.getComponent().getClassName());
        assertEquals("com.example.racer", next.getStringExtra("packageName"));
    }

    private static boolean hasText(List<String> texts, String part) {
        for (String text : texts) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
