package com.zenlalio.android.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenlalio.android.gamecenter.activity.ActivityAbout;
import com.zenlalio.android.gamecenter.activity.ActivityLawerDisclaimer;
import com.zenlalio.android.gamecenter.activity.ActivityMain;
import com.zenlalio.android.gamecenter.activity.ActivityReport;
import com.zenlalio.android.gamecenter.activity.ActivitySetting;
import com.zenlalio.android.gamecenter.activity.WebActivity;
import com.zenlalio.android.gamecenter.bll.NetworkChecker;
import com.zenlalio.android.gamecenter.dialog.ActivityWarningTraffic;
import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.service.CheckUpgradeService;
import com.zenlalio.android.gamecenter.util.CacheCleaner;
import com.zenlalio.stubs.MarketServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The menu and the screens it opens: settings, the self-upgrade, feedback and about. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private static final File DATA = new File("src/test/data/menu");
    private static MarketServer server;

    /** Each test is a fresh start of the app: its process-wide helpers begin anew, its list caches empty. */
    @Before
    public void freshStart() throws Exception {
        for (Class<?> c : new Class<?>[] {NetworkChecker.class, CacheCleaner.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        File[] caches = new File("/data/data/com.zenlalio.android.gamecenter/cache/apicache").listFiles();
        for (int i = 0; caches != null && i < caches.length; i++) {
            caches[i].delete();
        }
        useData(DATA);
    }

    static void useData(File data) throws Exception {
        if (server == null) {
            server = new MarketServer(data, new File("target/requests.log"));
            server.start();
        }
        server.setDataDir(data);
        StartTest.pointAppAt(server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(25);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Opens the menu with the menu key and taps one entry; the menu closes behind it. */
    private static void tapMenu(Activity home, int entry) {
        home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(entry).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void eachMenuEntryOpensItsScreen() throws Exception {
        Activity home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        tapMenu(home, R.id.menuSetting);
        assertEquals(ActivitySetting.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tapMenu(home, R.id.menuAbout);
        assertEquals(ActivityAbout.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tapMenu(home, R.id.menuFeedback);
        assertEquals("coolyou/fb", shadowOf(home).getNextStartedActivity().getType());
        tapMenu(home, R.id.menuUpdate);
        Intent check = shadowOf(home).getNextStartedService();
        assertEquals(CheckUpgradeService.class.getName(), check.getComponent().getClassName());
        assertTrue(check.getBooleanExtra("drivingFlag", false));
    }

    @Test
    public void feedbackWithoutForumAppOrStockBrowserOpensTheForumPageInAnotherBrowser() throws Exception {
        Activity home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app()).checkActivities(true);
        try {
            tapMenu(home, R.id.menuFeedback);
        } finally {
            shadowOf(app()).checkActivities(false);
        }
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http", page.getData().getScheme());
    }

    /** Opens the menu entry's screen from the home. */
    private static Activity openFromMenu(Class<? extends Activity> screen, int entry) {
        Activity home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        tapMenu(home, entry);
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void settingsShowTheirFirstRowBelowTheBar() throws Exception {
        Activity settings = openFromMenu(ActivitySetting.class, R.id.menuSetting);
        assertTrue(StartTest.belowTheBar(settings, (View) settings.findViewById(R.id.wifitoggle).getParent()));
    }

    @Test
    public void aboutDrawsWithItsVersion() throws Exception {
        Activity about = openFromMenu(ActivityAbout.class, R.id.menuAbout);
        StartTest.saveScreen(about, new File("target/screens/about.png"));
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version_code)).getText().toString());
    }

    @Test
    public void settingSurvivesRestartAndAsksBeforeMobileDownload() throws Exception {
        ActivityController<ActivitySetting> first = Robolectric.buildActivity(ActivitySetting.class).setup();
        ToggleButton wifiOnly = (ToggleButton) first.get().findViewById(R.id.wifitoggle);
        assertFalse(wifiOnly.isChecked());
        wifiOnly.performClick();
        first.pause().stop().destroy();

        ActivitySetting again = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        assertTrue(((ToggleButton) again.findViewById(R.id.wifitoggle)).isChecked());
        // Robolectric's active network is mobile data: a download now asks first.
        CacheCleaner.getInstance(app()).startDownloadChecked("http://apk.example/racer.apk", 7,
                "com.example.racer", "Star Racer", 1024, null, "default", "", "");
        assertEquals(ActivityWarningTraffic.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The device's download cache folder, under the test's own files. */
    @Implements(Environment.class)
    public static class DownloadCacheEnvironment extends ShadowEnvironment {
        @Implementation
        protected static File getDownloadCacheDirectory() {
            return new File(RuntimeEnvironment.getApplication().getFilesDir(), "download-cache");
        }
    }

    @Test
    @Config(shadows = DownloadCacheEnvironment.class)
    public void clearCacheEmptiesTheDownloadCache() throws Exception {
        File cache = Environment.getDownloadCacheDirectory();
        assertTrue(cache.mkdirs());
        File stale = new File(cache, "stale.apk");
        assertTrue(stale.createNewFile());
        ActivitySetting settings = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        settings.findViewById(R.id.delButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        for (int i = 0; i < 200 && stale.exists(); i++) {
            idle();
        }
        assertFalse(stale.exists());
    }

    @Test
    public void aboutShowsVersionAndOpensTheServedDisclaimer() throws Exception {
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version_code)).getText().toString());
        Intent opened = null;
        for (int i = 0; i < 200 && (opened == null || !WebActivity.class.getName().equals(opened.getComponent().getClassName())); i++) {
            idle();
            about.findViewById(R.id.disclaimer).performClick();
            opened = shadowOf(about).getNextStartedActivity();
        }
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://disclaimer.example/terms.html", opened.getStringExtra("url"));
    }

    @Test
    public void aboutWithoutServedAddressOpensTheDisclaimerPage() throws Exception {
        File empty = new File("target/empty-data");
        empty.mkdirs();
        useData(empty);
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        for (int i = 0; i < 200 && !server.requests().toString().contains("/API/getPage"); i++) {
            idle();
        }
        idle();
        about.findViewById(R.id.disclaimer).performClick();
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(ActivityLawerDisclaimer.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(ActivityLawerDisclaimer.class, opened).setup();
    }

    @Test
    public void feedbackReachesTheServerAndEmptyFeedbackIsRefused() throws Exception {
        ActivityReport report = Robolectric.buildActivity(ActivityReport.class).setup().get();
        report.findViewById(R.id.feedback_submit).performClick();
        assertEquals(report.getString(R.string.toast_input_feedback), ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.feedback_input)).setText("Lists load slowly");
        report.findViewById(R.id.feedback_submit).performClick();
        for (int i = 0; i < 200 && !report.isFinishing(); i++) {
            idle();
        }
        assertTrue(report.isFinishing());
        String log = server.requests().toString();
        assertTrue(log, log.contains("Lists load slowly"));
        assertEquals(log, 2, log.split("/API/submitFeedback", -1).length);
    }

    /** The splash runs the upgrade check; the dialog it may show, once the check has answered. */
    private static Dialog upgradeDialogOnSplash(File data) throws Exception {
        useData(data);
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null && !splash.isFinishing(); i++) {
            Intent service;
            while ((service = shadowOf(app()).getNextStartedService()) != null) {
                if (CheckUpgradeService.class.getName().equals(service.getComponent().getClassName())) {
                    Robolectric.buildService(CheckUpgradeService.class, service).create().startCommand(0, 1);
                }
            }
            idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerServedVersionOffersTheUpgrade() throws Exception {
        Dialog dialog = upgradeDialogOnSplash(new File(DATA, "newer"));
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
        assertTrue(message, message.contains("2.3"));
        // Confirming downloads the served address.
        dialog.findViewById(R.id.confirm).performClick();
        idle();
        Cursor rows = app().getContentResolver().query(DownloadsContract.CONTENT_URI, new String[] {"uri"}, null, null, null);
        assertTrue(rows.moveToFirst());
        assertEquals("http://update.example/gamecenter-2.3.apk", rows.getString(0));
        rows.close();
    }

    @Test
    public void updateCheckOfTheMenuOffersTheNewerVersionOnTheHome() throws Exception {
        useData(new File(DATA, "newer"));
        Activity home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        tapMenu(home, R.id.menuUpdate);
        Robolectric.buildService(CheckUpgradeService.class, shadowOf(home).getNextStartedService()).create().startCommand(0, 1);
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("2.3"));
    }

    @Test
    public void equalServedVersionOffersNothing() throws Exception {
        assertNull(upgradeDialogOnSplash(new File(DATA, "equal")));
        // The check answered: the splash may leave without waiting out its limit.
        assertTrue(((MarketApplication) app()).isDebugMode());
    }
}
