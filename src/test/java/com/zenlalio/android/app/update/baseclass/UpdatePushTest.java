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
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlalio.android.app.update.AppUpdateService;
import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.noha.ProcessAppService;
import com.zenlalio.android.app.update.noha.TransDialog;
import com.zenlalio.stubs.MarketServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The update service's push messages against the stand-in server (data in src/test/data/update):
 * the 201 notifier's conditions, the install message and the installation prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePushTest {
    private static MarketServer server;
    private Application app;
    private int seen;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = new MarketServer(new File("src/test/data/update/empty"), new File("target/update-push-requests.log"));
            server.start();
        }
        app = RuntimeEnvironment.getApplication();
        UpdateConstants.sBaseDir = server.url();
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

    private String requests() {
        List<String> all = server.requests();
        return all.subList(seen, all.size()).toString();
    }

    private void start(String data) throws Exception {
        seen = server.requests().size();
        server.setDataDir(new File("src/test/data/update/" + data));
        Robolectric.buildService(AppUpdateService.class, new Intent()).create().startCommand(0, 1);
    }

    /** Runs the main looper and delivers the queues' alarms that are due, as the system would. */
    private void step() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(50);
        AlarmManager manager = (AlarmManager) AppUpdateServiceBase.appContext.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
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
        start("notifier");
        waitForRequest("POST /push");
        // 7211 wants racer not installed: its condition fails and is reported
        waitForRequest("NEED_NOT_MEET");
        assertTrue(requests(), requests().contains("7211"));
        // 7212 names the installed racer without an install permission: offered as an app update
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(manager).getNotification(7212) == null; i++) {
            step();
        }
        Notification update = shadowOf(manager).getNotification(7212);
        assertEquals("com.example.racer", update.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Racer 4: night races", update.extras.getString(Notification.EXTRA_TEXT));
        // 7213 meets its condition and downloads at once on Wi-Fi
        Intent download = waitForService(ProcessAppService.class);
        assertNotNull(download);
        assertEquals(201, download.getIntExtra("ota_app_update_type", 0));
        assertTrue(download.getStringExtra("ota_app_update_data").contains("kart.apk"));
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void anInstallMessageForAnInstalledAppStartsIt() throws Exception {
        ComponentName main = new ComponentName("com.example.racer", "com.example.racer.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        start("install");
        waitForRequest("POST /push");
        Intent install = waitForService(ProcessAppService.class);
        assertNotNull(install);
        assertEquals(107, install.getIntExtra("ota_app_update_type", 0));
        Robolectric.buildService(ProcessAppService.class, install).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        assertFalse(requests(), requests().contains("POST /report"));
    }

    /** The prompt as ProcessAppService opens it for a downloaded item (type 2004). */
    private AlertDialog prompt() throws Exception {
        start("prompt");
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
}
