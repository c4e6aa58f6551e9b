package com.zenlalio.android.gamecenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.StartTest;
import com.zenlalio.android.gamecenter.activity.ActivityListApp;
import com.zenlalio.android.gamecenter.activity.ActivityMain;
import com.zenlalio.android.gamecenter.bll.NetworkChecker;
import com.zenlalio.android.gamecenter.dialog.ActivityWarningTraffic;
import com.zenlalio.android.gamecenter.d.PackageInstaller;
import com.zenlalio.android.gamecenter.dialog.ActivityCertificatesError;
import com.zenlalio.android.gamecenter.downloads.DownloadService;
import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.fragment.VpiDetailApp;
import com.zenlalio.android.gamecenter.fragment.VpiDownloadManage;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.provider.IgnoredPkgsContract.IgnoredPkgColumns;
import com.zenlalio.android.gamecenter.provider.PackageRecord;
import com.zenlalio.android.gamecenter.provider.PackageState;
import com.zenlalio.stubs.MarketServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The download front end (CacheCleaner) with the download service and the completion receiver. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFrontEndTest {
    private static final String PACKAGE = "com.example.golf";
    private MarketServer server;
    private Application app;
    private byte[] apk = new byte[50000];
    private File data;
    private ServiceController<DownloadService> service;

    @Before
    public void startServer() throws Exception {
        data = Files.createTempDirectory("market").toFile();
        new File(data, "apk").mkdirs();
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 7);
        }
        Files.write(new File(data, "apk/golf.apk").toPath(), apk);
        server = new MarketServer(data, new File(data, "requests.log"));
        server.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pausedDownloadWaitsAndResumeFinishesIt() throws Exception {
        CacheCleaner downloads = CacheCleaner.getInstance(app);
        Uri row = start(downloads);
        assertEquals(PackageState.INSTALL_DOWNLOADING, PackageRecord.getState(app, PACKAGE));
        downloads.pauseDownload(PACKAGE);
        assertEquals(DownloadsContract.STATUS_PAUSED_BY_APP, runUntil(row, DownloadsContract.STATUS_PAUSED_BY_APP));
        assertEquals(PackageState.INSTALL_DOWNLOADING_PAUSED, PackageRecord.getState(app, PACKAGE));

        downloads.resumeDownload(PACKAGE);
        assertEquals(DownloadsContract.STATUS_SUCCESS, runUntil(row, DownloadsContract.STATUS_SUCCESS));
        assertEquals(String.valueOf(apk.length), column(row, DownloadsContract.COLUMN_CURRENT_BYTES));
    }

    /** The served file is no package: the finished download ends in the parser error, not an install. */
    @Test
    public void finishedDownloadThatIsNoPackageIsDropped() throws Exception {
        Uri row = start(CacheCleaner.getInstance(app));
        assertEquals(DownloadsContract.STATUS_SUCCESS, runUntil(row, DownloadsContract.STATUS_SUCCESS));
        File file = new File(column(row, DownloadsContract.COLUMN_DATA));
        for (int i = 0; i < 200 && PackageRecord.findByPackageName(app.getContentResolver(), PACKAGE) != null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNull(PackageRecord.findByPackageName(app.getContentResolver(), PACKAGE));
        assertFalse(file.exists());
        assertEquals(app.getString(R.string.apk_parser_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * A served package (an aapt-made APK) downloaded from a list row posts its finished notice,
     * which opens the download manager, and goes to the system installer (PackageInstaller's call
     * has no platform method under SDK 35).
     */
    @Test
    public void finishedPackageIsNoticedAndHandedToTheInstaller() throws Exception {
        apk = Files.readAllBytes(new File("src/test/data/downloads/apk/golf-package.apk").toPath());
        Files.write(new File(data, "apk/golf.apk").toPath(), apk);
        View button = openHome();
        waitForText(button, app.getString(R.string.appstatus_download));
        button.performClick();
        Uri row = waitForRow();
        assertEquals(DownloadsContract.STATUS_SUCCESS, runUntil(row, DownloadsContract.STATUS_SUCCESS));
        Intent install = null;
        for (int i = 0; i < 200 && install == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(column(row, DownloadsContract.COLUMN_DATA), install.getData().getPath());
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Golf", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(VpiDownloadManage.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Without the platform's install call, install reports false (its callers then ask the
     * system); the package manager's result -104 (other certificates) opens the certificate-error
     * dialog for the app.
     */
    @Test
    public void installerCallFallsBackAndCertificateConflictOpensItsDialog() throws Exception {
        AppInfo golf = new AppInfo();
        golf.packageName = PACKAGE;
        PackageInstaller installer = PackageInstaller.getInstance(app);
        Handler handler = new Handler(Looper.getMainLooper());
        assertFalse(installer.install(app, new File(data, "apk/golf.apk"), golf, handler));
        assertNull(shadowOf(app).getNextStartedActivity());

        Constructor<?> observer = Class.forName(PackageInstaller.class.getName() + "$InstallObserver")
                .getDeclaredConstructor(PackageInstaller.class, AppInfo.class, Handler.class);
        observer.setAccessible(true);
        ((IPackageInstallObserver) observer.newInstance(installer, golf, handler)).packageInstalled(PACKAGE, -104);
        PackageInstaller.certErrorPackages.remove(PACKAGE);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityCertificatesError.class.getName(), dialog.getComponent().getClassName());
        assertEquals(PACKAGE, ((AppInfo) dialog.getSerializableExtra("extra_app")).packageName);
    }

    @Test
    public void cancelRemovesTheRowAndTheRecord() throws Exception {
        CacheCleaner downloads = CacheCleaner.getInstance(app);
        Uri row = start(downloads);
        downloads.cancelDownload(PACKAGE);
        try (Cursor c = app.getContentResolver().query(row, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        assertNull(PackageRecord.findByPackageName(app.getContentResolver(), PACKAGE));
    }

    @Test
    public void downloadManagerListsTheDownloadAndDeletesIt() throws Exception {
        CacheCleaner downloads = CacheCleaner.getInstance(app);
        Uri row = start(downloads);
        downloads.pauseDownload(PACKAGE);
        Activity manager = Robolectric.buildActivity(VpiDownloadManage.class).setup().get();
        View title = null;
        for (int i = 0; i < 200 && title == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            title = StartTest.findText(manager.getWindow().getDecorView(), "Golf");
        }
        View item = title;
        while (item.findViewById(R.id.del) == null) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.del).performClick();
        try (Cursor c = app.getContentResolver().query(row, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        assertNull(PackageRecord.findByPackageName(app.getContentResolver(), PACKAGE));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void installOnAListRowDownloadsPausesAndResumes() throws Exception {
        tapAndDownload(openList());
    }

    @Test
    public void mobileDataWarningAndDownloadManagerNameTheListedApp() throws Exception {
        serve("API/getAppList/app.list.featured.xml");
        // a fresh start of the app (its process-wide helpers anew) asks before downloading on mobile data
        for (Class<?> c : new Class<?>[] {NetworkChecker.class, CacheCleaner.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        PreferenceUtil.putBoolean(app, NetworkChecker.KEY_DOWNLOAD_IN_WIFI, true);
        Activity list = Robolectric.buildActivity(ActivityListApp.class,
                new Intent().putExtra("type", "app.list.featured")).setup().get();
        for (int i = 0; i < 200 && StartTest.findText(list.getWindow().getDecorView(), "Golf") == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        list.findViewById(R.id.install_btn).performClick();
        Intent warning = null;
        for (int i = 0; i < 200 && warning == null; i++) {
            Thread.sleep(10);
            warning = shadowOf(app).getNextStartedActivity();
        }
        Activity dialog = Robolectric.buildActivity(ActivityWarningTraffic.class, warning).setup().get();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("Golf"));
        dialog.findViewById(R.id.confirm).performClick();

        Activity manager = Robolectric.buildActivity(VpiDownloadManage.class).setup().get();
        for (int i = 0; i < 200 && StartTest.findText(manager.getWindow().getDecorView(), "Golf") == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertNotNull(StartTest.findText(manager.getWindow().getDecorView(), "Golf"));
        PreferenceUtil.putBoolean(app, NetworkChecker.KEY_DOWNLOAD_IN_WIFI, false);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void installOnADetailPageDownloadsPausesAndResumes() throws Exception {
        serve("API/getGameDetail.xml");
        AppInfo golf = new AppInfo();
        golf.id = 26;
        golf.name = "Golf";
        golf.packageName = PACKAGE;
        Activity detail = Robolectric.buildActivity(VpiDetailApp.class,
                new Intent(app, VpiDetailApp.class).putExtra("extra_app", golf)).setup().get();
        // the served detail carries the APK address
        for (int i = 0; i < 200 && StartTest.findText(detail.getWindow().getDecorView(), "Putt across nine holes") == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        tapAndDownload(detail.findViewById(R.id.detail_customBottom));
    }

    @Test
    public void packageAddedShowsTheRowInstalled() throws Exception {
        serve("API/getAppList/app.list.featured.xml");
        Activity list = Robolectric.buildActivity(ActivityListApp.class,
                new Intent().putExtra("type", "app.list.featured")).setup().get();
        View button = null;
        for (int i = 0; i < 200 && button == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            button = StartTest.findText(list.getWindow().getDecorView(), "Golf") == null ? null : list.findViewById(R.id.install_btn);
        }
        start(CacheCleaner.getInstance(app));
        // the platform installs the package, then reports it added
        installGolf();
        // Robolectric hands the platform's package broadcast to a manifest receiver only addressed
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PACKAGE));
        app.sendBroadcast(added.setClass(app, DownloadExtReceiver.class));

        View open = null;
        for (int i = 0; i < 100 && (open == null
                || PackageRecord.findByPackageName(app.getContentResolver(), PACKAGE) != null); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            open = StartTest.findText(button, app.getString(R.string.appstatus_open));
        }
        assertNotNull(open);
        assertNull(PackageRecord.findByPackageName(app.getContentResolver(), PACKAGE));
    }

    @Test
    public void newerServedVersionShowsAsAnUpdateUntilIgnored() throws Exception {
        serve("API/checkAppUpdates.xml");
        installGolf();
        String updates = app.getString(R.string.update_count, 1);
        ActivityMain.updateCounter = 0;
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        for (int i = 0; i < 200 && StartTest.findText(main.getWindow().getDecorView(), updates) == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertNotNull(StartTest.findText(main.getWindow().getDecorView(), updates));
        // the count leads to the update tab, which lists the game by name, as the notification does
        StartTest.findText(main.getWindow().getDecorView(), updates).performClick();
        Activity manager = Robolectric.buildActivity(VpiDownloadManage.class, shadowOf(main).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 200 && StartTest.findText(manager.getWindow().getDecorView(), "Golf") == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertNotNull(StartTest.findText(manager.getWindow().getDecorView(), "Golf"));
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notices).getAllNotifications().get(0).tickerText.toString().contains("Golf"));

        // ignoring the update flags its row; the next start no longer counts it
        ContentValues ignore = new ContentValues();
        ignore.put("flg", true);
        assertEquals(1, app.getContentResolver().update(IgnoredPkgColumns.CONTENT_URI, ignore,
                "pkgname = ?", new String[] {PACKAGE}));
        ActivityMain.updateCounter = 0;
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        for (int i = 0; i < 200 && server.requests().toString().split("checkAppUpdates").length < 3; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertNull(StartTest.findText(main.getWindow().getDecorView(), updates));
        assertNotNull(StartTest.findText(main.getWindow().getDecorView(), app.getString(R.string.download_manage)));
    }

    /** Installs version 1 of the package, with a launcher activity. */
    private void installGolf() {
        PackageInfo golf = new PackageInfo();
        golf.packageName = PACKAGE;
        golf.versionCode = 1;
        golf.applicationInfo = new ApplicationInfo();
        golf.applicationInfo.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(golf);
        ComponentName main = new ComponentName(PACKAGE, PACKAGE + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /**
     * Taps the install button: it reads Download, then the percentage of the (slowly served)
     * download; a second tap pauses it, a third resumes it with a range request, to the end.
     */
    private void tapAndDownload(View button) throws Exception {
        Files.write(new File(data, "apk/golf.apk.rate").toPath(), "1000".getBytes("UTF-8"));
        assertShown(waitForText(button, app.getString(R.string.appstatus_download)));
        button.performClick();
        assertShown(waitForText(button, "[1-9][0-9]?%"));
        Uri row = waitForRow();

        button.performClick();
        assertEquals(DownloadsContract.STATUS_PAUSED_BY_APP, runUntil(row, DownloadsContract.STATUS_PAUSED_BY_APP));
        assertEquals(PackageState.INSTALL_DOWNLOADING_PAUSED, PackageRecord.getState(app, PACKAGE));
        waitForText(button, app.getString(R.string.appstatus_resume));
        assertFalse(server.requests().toString().contains("Range"));

        button.performClick();
        // the paused transfer was dropped, so the resumed one starts at once
        for (int i = 0; i < 40 && !server.requests().toString().contains("Range"); i++) {
            wakeServices();
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(server.requests().toString(), server.requests().toString().contains("Range"));
        assertEquals(DownloadsContract.STATUS_SUCCESS, runUntil(row, DownloadsContract.STATUS_SUCCESS));
        assertEquals(String.valueOf(apk.length), column(row, DownloadsContract.COLUMN_CURRENT_BYTES));
        assertTrue(server.requests().toString(), server.requests().toString().contains("GET /apk/golf.apk  Range: bytes="));
    }

    /** The served featured list, with its row for the package; returns the row's install button. */
    private View openList() throws Exception {
        serve("API/getAppList/app.list.featured.xml");
        Activity list = Robolectric.buildActivity(ActivityListApp.class,
                new Intent().putExtra("type", "app.list.featured")).setup().get();
        for (int i = 0; i < 200 && StartTest.findText(list.getWindow().getDecorView(), "Golf") == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return list.findViewById(R.id.install_btn);
    }

    /** The home with the served featured list; returns the install button of the package's row. */
    private View openHome() throws Exception {
        serve("API/getAppList/app.list.featured.xml");
        Activity home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        View row = null;
        for (int i = 0; i < 200 && row == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            row = StartTest.findText(home.getWindow().getDecorView(), "Golf");
        }
        while (row.findViewById(R.id.install_btn) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.install_btn);
    }

    /** The download row a tap started. */
    private Uri waitForRow() throws Exception {
        PackageRecord record = null;
        for (int i = 0; i < 200 && (record == null || record.getDownloadUri() == null); i++) {
            Thread.sleep(10);
            record = PackageRecord.findByPackageName(app.getContentResolver(), PACKAGE);
        }
        return record.getDownloadUri();
    }

    /** Runs the woken services and the main looper until a text under the view matches. */
    private TextView waitForText(View view, String regex) throws Exception {
        TextView text = null;
        for (int i = 0; i < 200 && text == null; i++) {
            wakeServices();
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            text = findMatch(view, regex);
        }
        assertNotNull(regex, text);
        return text;
    }

    private static TextView findMatch(View view, String regex) {
        if (view instanceof TextView && ((TextView) view).getText().toString().matches(regex)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findMatch(((ViewGroup) view).getChildAt(i), regex);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text has the room its line needs. */
    private static void assertShown(TextView text) {
        assertTrue(text.getText() + " " + text.getWidth() + "x" + text.getHeight(),
                text.getLineHeight() > 0 && text.getHeight() >= text.getLineHeight()
                && text.getWidth() >= text.getPaint().measureText(text.getText().toString()));
    }

    /** Serves the files of src/test/data/downloads with their APK address on the stand-in server. */
    private void serve(String... paths) throws Exception {
        for (String path : paths) {
            File file = new File(data, path);
            file.getParentFile().mkdirs();
            String text = new String(Files.readAllBytes(new File("src/test/data/downloads", path).toPath()), "UTF-8");
            Files.write(file.toPath(), text.replace("http://market/", server.url()).getBytes("UTF-8"));
        }
        StartTest.pointAppAt(server.url());
        File[] caches = new File("/data/data/com.zenlalio.android.gamecenter/cache/apicache").listFiles();
        for (int i = 0; caches != null && i < caches.length; i++) {
            caches[i].delete();
        }
    }

    private Uri start(CacheCleaner downloads) {
        downloads.startDownload(server.url() + "apk/golf.apk", 26, PACKAGE, "Golf", apk.length,
                "1", "install", null, "default");
        return PackageRecord.findByPackageName(app.getContentResolver(), PACKAGE).getDownloadUri();
    }

    /** Runs the services the provider wakes until the row reaches the status, or a final one. */
    private int runUntil(Uri row, int expected) throws Exception {
        int status = -1;
        for (int i = 0; i < 400 && status != expected && status < DownloadsContract.STATUS_SUCCESS; i++) {
            wakeServices();
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            status = Integer.parseInt(column(row, DownloadsContract.COLUMN_STATUS));
        }
        return status;
    }

    /** Hands each start request to the one download service, as the platform does. */
    private void wakeServices() {
        Intent wake;
        while ((wake = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(DownloadService.class, wake).create();
            }
            service.withIntent(wake).startCommand(0, 1);
        }
    }

    private String column(Uri row, String name) {
        try (Cursor c = app.getContentResolver().query(row, new String[] {name}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }
}
