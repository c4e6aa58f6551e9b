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
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.StartTest;
import com.zenlalio.android.gamecenter.activity.ActivityListApp;
import com.zenlalio.android.gamecenter.activity.ActivityMain;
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
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /** A served package (an aapt-made APK) that finished downloading goes to the system installer. */
    @Test
    public void finishedPackageIsHandedToTheInstaller() throws Exception {
        apk = Files.readAllBytes(new File("src/test/data/downloads/apk/golf-package.apk").toPath());
        Files.write(new File(data, "apk/golf.apk").toPath(), apk);
        Uri row = start(CacheCleaner.getInstance(app));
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
    public void installOnAListRowDownloadsTheServedApk() throws Exception {
        serve("API/getAppList/app.list.featured.xml");
        Activity list = Robolectric.buildActivity(ActivityListApp.class,
                new Intent().putExtra("type", "app.list.featured")).setup().get();
        View title = null;
        for (int i = 0; i < 200 && title == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            title = StartTest.findText(list.getWindow().getDecorView(), "Golf");
        }
        tapAndDownload(list, R.id.install_btn);
    }

    @Test
    public void installOnADetailPageDownloadsTheServedApk() throws Exception {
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
        tapAndDownload(detail, R.id.detail_customBottom);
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
     * Taps the install button, pauses the download the tap started so the button shows its state,
     * then resumes it to the end.
     */
    private void tapAndDownload(Activity screen, int buttonId) throws Exception {
        View button = screen.findViewById(buttonId);
        button.performClick();
        Uri row = null;
        for (int i = 0; i < 200 && row == null; i++) {
            Thread.sleep(10);
            PackageRecord record = PackageRecord.findByPackageName(app.getContentResolver(), PACKAGE);
            row = record == null ? null : record.getDownloadUri();
        }
        CacheCleaner.getInstance(app).pauseDownload(PACKAGE);
        assertEquals(DownloadsContract.STATUS_PAUSED_BY_APP, runUntil(row, DownloadsContract.STATUS_PAUSED_BY_APP));
        View resume = null;
        for (int i = 0; i < 100 && resume == null; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            resume = StartTest.findText(button, app.getString(R.string.appstatus_resume));
        }
        assertNotNull(resume);

        CacheCleaner.getInstance(app).resumeDownload(PACKAGE);
        assertEquals(DownloadsContract.STATUS_SUCCESS, runUntil(row, DownloadsContract.STATUS_SUCCESS));
        assertEquals(String.valueOf(apk.length), column(row, DownloadsContract.COLUMN_CURRENT_BYTES));
        assertTrue(server.requests().toString(), server.requests().toString().contains("GET /apk/golf.apk"));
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
            Intent wake;
            while ((wake = shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildService(DownloadService.class, wake).create().startCommand(0, 1);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            status = Integer.parseInt(column(row, DownloadsContract.COLUMN_STATUS));
        }
        return status;
    }

    private String column(Uri row, String name) {
        try (Cursor c = app.getContentResolver().query(row, new String[] {name}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }
}
