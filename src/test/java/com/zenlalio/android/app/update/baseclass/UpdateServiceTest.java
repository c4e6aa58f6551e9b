package com.zenlalio.android.app.update.baseclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.zenlalio.android.app.update.AppUpdateService;
import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.daba.PushMsgStore;
import com.zenlalio.android.app.update.daba.ReportMsgStore;
import com.zenlalio.android.app.update.model2.UpdateSettings;
import com.zenlalio.android.app.update.dlpkg.DownloadService;
import com.zenlalio.android.app.update.noha.AppUpdateDelService;
import com.zenlalio.android.app.update.noha.ProcessAppService;
import com.zenlalio.android.app.update.noha.TransDialog;
import com.zenlalio.android.app.update.process.UpdateProcessFactory;
import com.zenlalio.android.app.update.weblinkhandler.WebLinkActivity;
import com.zenlalio.android.gamecenter.ActivitySplash;
import com.zenlalio.android.gamecenter.StartTest;
import com.zenlalio.stubs.MarketServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The update service against the stand-in server (data in src/test/data/update): its strategy
 * call, its push check with the installed apps, the stored messages and the reports; the 201
 * notifier's conditions, the install message and the installation prompt; the pictures of an app update.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    private static MarketServer server;
    private Application app;
    private int seen;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = new MarketServer(new File("src/test/data/update/check"), new File("target/update-requests.log"));
            server.start();
        }
        app = RuntimeEnvironment.getApplication();
        UpdateConstants.sBaseDir = server.url();
        // the code's debug setting: checks due within seconds, not half hours
        UpdateConstants.sDebugMode = true;
        PackageInfo racer = new PackageInfo();
        racer.packageName = "com.example.racer";
        racer.versionCode = 3;
        racer.applicationInfo = new ApplicationInfo();
        racer.applicationInfo.packageName = racer.packageName;
        racer.applicationInfo.sourceDir = racer.applicationInfo.publicSourceDir = "/data/app/racer.apk";
        shadowOf(app.getPackageManager()).installPackage(racer);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The requests of this test (the server is shared by the class). */
    private String requests() {
        List<String> all = server.requests();
        return all.subList(seen, all.size()).toString();
    }

    private AppUpdateServiceBase start(String data, Intent intent) throws Exception {
        seen = server.requests().size();
        server.setDataDir(new File("src/test/data/update/" + data));
        AppUpdateService service = Robolectric.buildService(AppUpdateService.class, intent).create().startCommand(0, 1).get();
        Field base = AppUpdateService.class.getDeclaredField("updateBase");
        base.setAccessible(true);
        return (AppUpdateServiceBase) base.get(service);
    }

    /** Runs the main looper and delivers the queues' alarms that are due, as the system would. */
    private void step() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(50);
        AlarmManager manager = (AlarmManager) AppUpdateServiceBase.appContext.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(manager);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                manager.cancel(alarm.operation);
                new UpdateReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
            }
        }
    }

    private void waitForRequest(String request) throws InterruptedException {
        for (int i = 0; i < 400 && !requests().contains(request); i++) {
            step();
        }
        assertTrue(requests(), requests().contains(request));
    }

    /** The notification posted under the id, once the service's threads have posted it. */
    private Notification waitForNotification(int id) throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(manager).getNotification(id) == null; i++) {
            step();
        }
        return shadowOf(manager).getNotification(id);
    }

    private Intent startedService(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void splashStartedServiceStoresTheServedUpdate() throws Exception {
        StartTest.pointAppAt(server.url());
        Robolectric.buildActivity(ActivitySplash.class).setup();
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            started = startedService(AppUpdateService.class);
        }
        assertNotNull(started);
        AppUpdateServiceBase base = start("check", started);
        waitForRequest("POST /strategy");
        waitForRequest("POST /push");
        assertTrue(requests(), requests().contains("com.example.racer"));
        Vector<UpdateSettings> stored = new Vector<UpdateSettings>();
        for (int i = 0; i < 100 && stored.isEmpty(); i++) {
            Thread.sleep(50);
            stored = PushMsgStore.loadMsgs(base.pushMsgDb);
        }
        assertEquals(1, stored.size());
        assertEquals(Long.valueOf(7001), stored.get(0).getCreateTime());
        // processed next: the newer version goes on to the download service
        Intent process = null;
        for (int i = 0; i < 100 && process == null; i++) {
            step();
            process = startedService(ProcessAppService.class);
        }
        assertNotNull(process);
        assertEquals(101, process.getIntExtra("ota_app_update_type", 0));
    }

    @Test
    public void anEmptyAnswerStoresNothing() throws Exception {
        AppUpdateServiceBase base = start("empty", new Intent());
        waitForRequest("POST /push");
        for (int i = 0; i < 20; i++) {
            step();
        }
        assertTrue(PushMsgStore.loadMsgs(base.pushMsgDb).isEmpty());
        assertEquals(null, startedService(ProcessAppService.class));
    }

    @Test
    public void aReportIsKeptOfflineAndSentWhenTheNetworkReturns() throws Exception {
        AppUpdateServiceBase base = start("current", new Intent());
        waitForRequest("POST /push");
        for (int i = 0; i < 100 && base.pendingPushMsgs.isEmpty(); i++) {
            Thread.sleep(50);
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // the installed app is already at the served version: a failure report, kept while offline
        for (int i = 0; i < 20; i++) {
            step();
        }
        assertEquals(1, ReportMsgStore.loadReportMsgs(base.reportMsgDb).size());
        assertFalse(requests().contains("POST /report"));
        assertEquals(null, startedService(ProcessAppService.class));

        shadowOf(cm).setActiveNetworkInfo(network);
        new UpdateReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitForRequest("POST /report");
        assertTrue(requests(), requests().contains("7002"));
        for (int i = 0; i < 100 && !ReportMsgStore.loadReportMsgs(base.reportMsgDb).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(ReportMsgStore.loadReportMsgs(base.reportMsgDb).isEmpty());
    }

    @Test
    public void theStrategyStartsTheChecksAndNightMessagesWaitForTheWindow() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            nightMessagesWait();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void nightMessagesWait() throws Exception {
        AppUpdateServiceBase base = start("window", new Intent());
        waitForRequest("POST /strategy");
        assertFalse(requests().contains("POST /push"));
        UpdateConstants.sDebugMode = false;
        ShadowBuild.setType("user");
        waitForRequest("POST /push");
        assertEquals(1, base.appConfig.getDelayInterval());
        Vector<UpdateSettings> stored = new Vector<UpdateSettings>();
        for (int i = 0; i < 100 && stored.size() < 2; i++) {
            Thread.sleep(50);
            stored = PushMsgStore.loadMsgs(base.pushMsgDb);
        }
        // 2030-01-01 23:00 waits until 08:00 the next day; 12:00 is inside the window
        assertEquals("1893571200000", stored.get(0).getPackageName());
        assertEquals("1893499200000", stored.get(1).getPackageName());
    }

    @Test
    public void pushedMessagesShowTheirNotificationsAndTapsLeadOn() throws Exception {
        start("messages", new Intent());
        waitForRequest("POST /push");
        NotificationManager manager = (NotificationManager) AppUpdateServiceBase.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(manager).size() < 2; i++) {
            step();
        }
        Notification update = shadowOf(manager).getNotification(7202);
        Notification link = shadowOf(manager).getNotification(7203);
        assertEquals("com.example.kart", update.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Kart 2.0: new tracks", update.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Spring sale", link.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price this week", link.extras.getString(Notification.EXTRA_TEXT));
        // the install message names an app that is not installed: nothing shows, a failure is reported
        assertEquals(2, shadowOf(manager).size());
        waitForRequest("POST /report");

        tap(link);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebLinkActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("ota_app_update_data").contains("sale.html"));
        tap(update);
        assertNotNull(startedService(DownloadService.class));
        // clearing the update's notification is reported
        Robolectric.buildService(AppUpdateDelService.class, shadowOf(update.deleteIntent).getSavedIntent()).create().startCommand(0, 2);
        waitForRequest("USER_CLEAR");
    }

    /** Taps a notification: its intent runs ProcessAppService as the system would. */
    private void tap(Notification notification) {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildService(ProcessAppService.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    private Intent waitForService(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (type.getName().equals(intent.getComponent().getClassName())) {
                    return intent;
                }
            }
            step();
        }
        return null;
    }

    @Test
    public void notifierMessagesGoAsTheirConditionsSay() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        start("notifier", new Intent());
        waitForRequest("POST /push");
        // 7211 wants racer not installed: its condition fails and is reported
        waitForRequest("NEED_NOT_MEET");
        assertTrue(requests(), requests().contains("7211"));
        // 7212 names the installed racer without an install permission: offered as an app update
        Notification update = waitForNotification(7212);
        assertEquals("com.example.racer", update.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Racer 4: night races", update.extras.getString(Notification.EXTRA_TEXT));
        // 7213 meets its condition and downloads at once on Wi-Fi
        Intent download = waitForService(ProcessAppService.class);
        assertNotNull(download);
        assertEquals(201, download.getIntExtra("ota_app_update_type", 0));
        assertTrue(download.getStringExtra("ota_app_update_data").contains("kart.apk"));
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void aNotifierMessageFetchesItsPicturesInTurn() throws Exception {
        seen = server.requests().size();
        server.setDataDir(new File("src/test/data/update/pictures/update"));
        UpdateSettings message = new UpdateSettings();
        message.setCreateTime(7221L);
        message.setUpdateType(201);
        message.setErrorMessage(("{'n1':'com.example.kart','i10':'URLkart.apk','t12':'Kart','d13':'New tracks','u3':'URLkart.apk',"
                + "'b49':'bg','o16':'only','b18':'URLicon.png','b35':'URLbig.png','b37':'URLonlybg.png','b39':'URLbg.png'}")
                .replace('\'', '"').replace("URL", server.url()));
        UpdateProcessFactory.create(message).execute(app);
        for (int i = 0; i < 100 && !requests().contains("GET /icon.png"); i++) {
            Thread.sleep(100);
        }
        String log = requests();
        // big picture, background only, background, icon: each task starts the next
        assertTrue(log, log.matches(".*GET /big.png.*GET /onlybg.png.*GET /bg.png.*GET /icon.png.*"));
    }

    @Test
    public void anInstallMessageForAnInstalledAppStartsIt() throws Exception {
        ComponentName main = new ComponentName("com.example.racer", "com.example.racer.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        start("install", new Intent());
        waitForRequest("POST /push");
        Intent install = waitForService(ProcessAppService.class);
        assertNotNull(install);
        assertEquals(107, install.getIntExtra("ota_app_update_type", 0));
        Robolectric.buildService(ProcessAppService.class, install).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        assertFalse(requests(), requests().contains("POST /report"));
    }

    @Test
    public void anInstallMessageForAnAppTheUserDisabledIsReported() throws Exception {
        app.getPackageManager().setApplicationEnabledSetting("com.example.racer",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        start("install", new Intent());
        // reported as disabled (code 28), not started
        waitForRequest("%2228+");
        assertEquals(null, waitForService(ProcessAppService.class));
    }

    /** The service's crash handler hands an uncaught exception on to the handler it replaced. */
    @Test
    public void anUncaughtExceptionReachesTheEarlierHandler() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> caught = new Vector<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> caught.add(e));
        try {
            start("empty", new Intent());
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("crash");
            });
            crash.start();
            crash.join();
            assertEquals(1, caught.size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void anInstallMessageWithoutItsAppIsReported() throws Exception {
        start("install-empty", new Intent());
        // reported as a failed condition, not started
        waitForRequest("%22OTHER_EXCEPTION%22");
        assertEquals(null, waitForService(ProcessAppService.class));
    }

    /** The prompt as ProcessAppService opens it for a downloaded item (type 2004). */
    private AlertDialog prompt() throws Exception {
        start("prompt", new Intent());
        Intent ask = new Intent(app, ProcessAppService.class);
        ask.putExtra("ota_app_update_type", 2004);
        ask.putExtra("ota_app_update_data", read("data"));
        ask.putExtra("ota_app_update_msg_content", read("msg"));
        ask.putExtra("ota_app_update_msg_download_item", read("item"));
        Robolectric.buildService(ProcessAppService.class, ask).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(TransDialog.class.getName(), shown.getComponent().getClassName());
        Robolectric.buildActivity(TransDialog.class, shown).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Racer needs a reinstall", shadowOf(dialog).getTitle().toString());
        assertEquals("Remove the old Racer first?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File("src/test/data/update/prompt/" + name).toPath()), "UTF-8").trim();
    }

    @Test
    public void acceptingThePromptHandsTheItemToTheService() throws Exception {
        AlertDialog dialog = prompt();
        assertEquals("Remove", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent accepted = waitForService(ProcessAppService.class);
        assertEquals(2003, accepted.getIntExtra("ota_app_update_type", 0));
        assertTrue(accepted.getStringExtra("ota_app_update_msg_download_item").contains("racer.apk"));
    }

    @Test
    public void decliningThePromptIsReported() throws Exception {
        AlertDialog dialog = prompt();
        assertEquals("Keep", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForRequest("POST /report");
        assertTrue(requests(), requests().contains("7204") && requests().contains("version%22%3A%2217+"));
        assertEquals(null, waitForService(ProcessAppService.class));
    }

    @Test
    public void anUpdateMessageShowsTheServedPictures() throws Exception {
        start(served("pictures/update"), new Intent());
        waitForRequest("GET /icon.png");
        assertTrue(requests(), requests().contains("GET /big.png") && requests().contains("GET /onlybg.png") && requests().contains("GET /bg.png"));
        Notification update = waitForNotification(7302);
        assertEquals("com.example.kart", update.extras.getString(Notification.EXTRA_TITLE));
        Bitmap big = update.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals(8, big.getWidth());
        assertNotNull(update.getLargeIcon());
    }

    @Test
    public void anInstallationPromptPostsItsNotification() throws Exception {
        // the installed racer is at the served version and the message asks for a notification
        start("pictures/prompt", new Intent());
        waitForRequest("POST /push");
        Notification prompt = waitForNotification(7301);
        assertEquals("com.example.racer", prompt.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Racer 3: already yours", prompt.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(202, shadowOf(prompt.contentIntent).getSavedIntent().getIntExtra("ota_app_update_type", 0));
    }

    @Test
    public void aWebLinkNotificationCarriesItsServedPictures() throws Exception {
        start(served("weblink"), new Intent());
        waitForRequest("GET /pics/icon.png");
        Notification link = waitForNotification(7231);
        assertTrue(requests(), requests().contains("GET /pics/big.png") && requests().contains("GET /pics/onlybg.png")
                && requests().contains("GET /pics/bg.png"));
        assertEquals("Summer sale", link.extras.getString(Notification.EXTRA_TITLE));
        // the served 8x4 picture, from the file the chain downloaded
        assertEquals(8, ((Bitmap) link.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        assertNotNull(link.getLargeIcon());

        tap(link);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebLinkActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("ota_app_update_data").contains("sale.html"));
        // the page's screen opens and draws, its loading bar with it
        View screen = Robolectric.buildActivity(WebLinkActivity.class, page).setup().get().getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Copies a data folder under target/ with its addresses (http://market/) on the stand-in server; its name for start. */
    private static String served(String data) throws Exception {
        Path from = Paths.get("src/test/data/update", data);
        Path to = Paths.get("target/update-" + data);
        for (Path path : Files.walk(from).filter(Files::isRegularFile).toArray(Path[]::new)) {
            Path target = to.resolve(from.relativize(path));
            Files.createDirectories(target.getParent());
            String text = new String(Files.readAllBytes(path), "ISO-8859-1");
            Files.write(target, text.replace("http://market/", server.url()).getBytes("ISO-8859-1"));
        }
        return "../../../../target/update-" + data;
    }
}
